/*
 * Checks a login ID and password against the web service on a background task and parses the reply
 * XML into a FrmLoginModel. The result goes to the caller's callback as an FrmAppTaskResponse
 * tagged TASK_LOGIN. On a confirmed login the credentials are also saved to the config store.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.task.model.FrmLoginModel;

/**
 * 框架登录
 */
public class FrmLoginAction {
    /**
     * Task ID stamped on every login response, so a shared callback can tell it apart from other
     * tasks.
     */
    public static final int TASK_LOGIN = 524289;

    //异步校验账号密码, 结果以FrmAppTaskResponse回调
    public void checkLogin(final IEpointTaskCallback callback, final String loginId, final String psw) {
        BaseRequestor task = new BaseRequestor() {
            @Override
            public Object execute() {
                // A new web service call is built for each check, addressed with the framework's
                // URL and namespace.
                WebServiceUtilDAL ws = new WebServiceUtilDAL(FrmAction.getWebserviceUrl(), "CheckLogin",
                        FrmAction.getNamespace());
                ws.addProperty("LoginId", loginId);
                ws.addProperty("Password", psw);
                String xml = ws.start();
                FrmAppTaskResponse response;
                // A null reply is treated as a network failure and gets taskcode -1.
                if (xml == null) {
                    response = new FrmAppTaskResponse();
                    response.taskcode = -1;
                } else {
                    // FrmAction.check builds the response and its taskcode from the reply; the
                    // login fields are then read from the nested UserArea element.
                    response = FrmAction.check(xml);
                    FrmLoginModel model = new FrmLoginModel();
                    // getXMLAtt returns "" when a tag is missing, so a reply without UserArea
                    // gives empty fields rather than null.
                    String userArea = StringHelp.getXMLAtt(xml, "UserArea");
                    model.UserLogin = StringHelp.getXMLAtt(userArea, "UserLogin");
                    model.Description = StringHelp.getXMLAtt(userArea, "Description");
                    response.responseObject = model;
                    // Credentials are stored only when the service reports success (taskcode 1)
                    // and UserLogin reads "true" in any letter case.
                    if (response.taskcode == 1 && "true".equals(model.UserLogin.toLowerCase())) {
                        FrmDBService.setConfigValue("LoginId", loginId);
                        FrmDBService.setConfigValue("Psw", psw);
                    }
                }
                response.taskId = TASK_LOGIN;
                return response;
            }
        };
        // The result object is cast back to FrmAppTaskResponse, which every branch of execute
        // returns.
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                callback.refresh((FrmAppTaskResponse) obj);
            }
        };
        task.start();
    }
}
