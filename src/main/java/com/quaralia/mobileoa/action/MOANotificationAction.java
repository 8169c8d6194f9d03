/*
 * Requests system alerts for the current user: the count, a paged list, a one-item check for new
 * alerts and "do not remind" by guid. Each public method picks a task id and a server method name
 * and calls request, which sends the call through MOACommonAction inside a BaseTask started with
 * that id, so the callback tells replies apart by id. getAlertMsgDic turns a list reply into
 * models.
 */
package com.quaralia.mobileoa.action;

import android.text.TextUtils;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.model.MOAMessageInfoModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 系统提醒：数量、分页列表、不再提醒
 */
public class MOANotificationAction {
    BaseTask.BaseTaskCallBack callBack;

    public MOANotificationAction(BaseTask.BaseTaskCallBack callBack) {
        this.callBack = callBack;
    }

    void request(int taskId, final String method, final JsonObject paras) {
        // UserGuid is added to every request here, so callers leave it out; the given paras object
        // is modified.
        paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
        new BaseTask(taskId, callBack) {
            @Override
            public Object execute() {
                return MOACommonAction.request(paras, method);
            }
        }.start();
    }

    JsonObject page(String pageSize, String pageIndex) {
        JsonObject paras = new JsonObject();
        // Page size and index are passed on as the strings given.
        paras.addProperty("PageSize", pageSize);
        paras.addProperty("PageIndex", pageIndex);
        return paras;
    }

    public void getAlertMsgNum() {
        request(196609, "OnlineMessage_GetSysAlertNum_V6", new JsonObject());
    }

    public void getAlertMsgList(String pageSize, String pageIndex) {
        request(196610, "OnlineMessage_GetSysAlertMessageList_V6", page(pageSize, pageIndex));
    }

    public void noRemindMailFeedMsg(String[] infoGuids) {
        JsonObject paras = new JsonObject();
        // Guids are joined with ';', e.g. {"a","b"} gives "a;b".
        paras.addProperty("InfoGuids", TextUtils.join(";", infoGuids));
        request(196611, "OnlineMessage_NoRemind_V6", paras);
    }

    /** 第一页的第一条，用来判断有无新提醒 */
    public void getAlertMsgListUpdate() {
        // Only the first item of the first page; its own task id keeps it apart from normal list
        // pages.
        request(196612, "OnlineMessage_GetSysAlertMessageList_V6", page("1", "1"));
    }

    public ArrayList<MOAMessageInfoModel> getAlertMsgDic(JsonObject obj) {
        ArrayList<MOAMessageInfoModel> list = new ArrayList<MOAMessageInfoModel>();
        // UserArea must be present; a missing or non-array InfoList gives an empty list.
        JsonElement infos = obj.getAsJsonObject("UserArea").get("InfoList");
        if (infos != null && infos.isJsonArray()) {
            for (JsonElement e : infos.getAsJsonArray()) {
                // Each element is mapped onto the model by matching JSON keys to field names.
                list.add(new Gson().fromJson(e, MOAMessageInfoModel.class));
            }
        }
        return list;
    }
}
