/*
 * Sends a "LeaveMessage_Delete" call for one row on behalf of the stored user and returns the raw
 * response. Set RowGuid before execute runs. The target is the Rap test URL when MOABaseInfo.IsRap
 * is set, otherwise the live interface URL.
 */
package com.quaralia.njjh.leavemessage.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

public class LeaveMessage_DeleteTask extends BaseRequestor {
    /**
     * The empty default means an unset row goes out as an empty string rather than as JSON null.
     */
    public String RowGuid = "";
    @Override
    public Object execute() {
        String method = "LeaveMessage_Delete";
        JsonObject paras = new JsonObject();
        //任务固定路径参数
        paras.addProperty("UserGuid",
                FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
        //方法参数
        paras.addProperty("RowGuid", RowGuid);

        Object obj;
        //判断接口访问是否走本地Rap数据
        if (MOABaseInfo.IsRap) {
            obj = MOACommonAction.request(paras, method,
                    MOABaseInfo.RapTestURL);
        } else {
            obj = MOACommonAction.request(paras, method,
                    MOABaseInfo.getZXJGInterfaceURL());
        }
        return obj;
    }

}
