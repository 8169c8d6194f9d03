/*
 * Sends feedback text, the user guid and the app version as a Feedback_Add_V6 request through
 * MOACommonAction on BaseRequestor's worker thread. The request's return value becomes the refresh
 * result, so content must be set before start.
 */
package com.quaralia.frame.task;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 意见反馈提交
 */
public class FrmFeedbackRequestor extends BaseRequestor {
    public String content;

    @Override
    public Object execute() {
        JsonObject paras = new JsonObject();
        paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
        paras.addProperty("Content", content);
        paras.addProperty("AppVersion", MOABaseInfo.getAppVersionInfo());
        return MOACommonAction.request(paras, "Feedback_Add_V6");
    }
}
