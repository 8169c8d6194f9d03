/*
 * Sends the login id and password to the UserLogin_V6 service when run.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 登录验证
 */
public class MOACheckLoginTask extends BaseRequestor {
    /**
     * Must be assigned before the task starts, because execute reads them then.
     */
    public String loginId, psw;

    @Override
    public Object execute() {
        JsonObject paras = new JsonObject();
        paras.addProperty("LoginId", loginId);
        paras.addProperty("Password", psw);
        return MOACommonAction.request(paras, "UserLogin_V6");
    }
}
