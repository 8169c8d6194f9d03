/*
 * Task that asks the IM web service method GetUserLoginStatus for the online status of the user
 * named in useridorname, and returns that status as a String.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;

//获取用户在线状态
public class GetUserLoginStatusTask extends BaseTask
{
    
    //用户id或者用户的名称标识即sequence
    public String useridorname;

    public GetUserLoginStatusTask(int requestCode,BaseTaskCallBack callBack)
    {
        super(requestCode,callBack);
    }

    @Override
    public Object execute()
    {
        // "0" is returned on every failure: no reply, no errorcode, a nonzero errorcode, or a
        // reply without loginstatus. Otherwise the loginstatus value is returned as sent, so
        // callers cannot tell a failed call from a real status of "0".
        String status = "0";
        String URL = MOABaseInfo.getIMWebserviceUrl();
        String NAMESPACE = "urn:OpenApi";
        String methodName = "GetUserLoginStatus";
        WebServiceUtilDAL wsUtil = new WebServiceUtilDAL(URL, methodName,
                NAMESPACE);
        wsUtil.addProperty("key", MOABaseInfo.getIMWebserviceKey());
        wsUtil.addProperty("useridorname", useridorname);
        String resultData = wsUtil.start();
        if(resultData == null || !resultData.contains("errorcode"))
        {
            return status;
        }
        String errorCode = StringHelp.getXMLAtt(resultData, "errorcode");
        if("0".equals(errorCode) && resultData.contains("loginstatus"))
        {
            status = StringHelp.getXMLAtt(resultData, "loginstatus");
            return status;
        }
        else
        {
            return status;
        }
    }

}
