/*
 * Posts feedback on a web info item on behalf of the logged-in user, sending the info guid and the
 * text. Set infoGuid and feedBackContent before the task runs. taskId and callBack go straight to
 * BaseTask.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

/**
 * 信息反馈
 */
public class MOAWebInfoAddFeedBackTask extends BaseTask {
    public String infoGuid, feedBackContent;

    public MOAWebInfoAddFeedBackTask(int taskId, BaseTaskCallBack callBack) {
        super(taskId, callBack);
    }

    @Override
    public Object execute() {
        JsonObject paras = new JsonObject();
        paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
        paras.addProperty("InfoGuid", infoGuid);
        paras.addProperty("FeedBackContent", feedBackContent);
        return MOACommonAction.request(paras, "WebInfo_AddFeedBack_V6");
    }
}
