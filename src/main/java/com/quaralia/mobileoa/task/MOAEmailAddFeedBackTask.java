/*
 * Posts a feedback reply to a mail on behalf of the logged-in user, with an optional notice to
 * other users. Callers set the three public fields before the task runs, because execute reads
 * them then. taskId and callBack are passed unchanged to BaseTask.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

/**
 * 邮件反馈
 */
public class MOAEmailAddFeedBackTask extends BaseTask {
    public String feedBackContent, mailGuid, noticeOtherUser;

    public MOAEmailAddFeedBackTask(int taskId, BaseTaskCallBack callBack) {
        super(taskId, callBack);
    }

    @Override
    public Object execute() {
        JsonObject paras = new JsonObject();
        paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
        paras.addProperty("MailGuid", mailGuid);
        paras.addProperty("FeedBackContent", feedBackContent);
        paras.addProperty("NoticeOtherUser", noticeOtherUser);
        return MOACommonAction.request(paras, "Mail_AddFeedBack_V6");
    }
}
