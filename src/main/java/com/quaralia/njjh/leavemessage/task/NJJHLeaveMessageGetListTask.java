/*
 * Requests one page of leave messages, filtered by keyword, through "LeaveMessage_GetList", and
 * returns the raw response. The page size is read from a static on NJJH_LeaveMessageListActivity,
 * so the request always uses that screen's current paging value. Callers set keyWord and
 * currentPageIndex before execute runs.
 */
package com.quaralia.njjh.leavemessage.task;

import android.text.TextUtils;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.njjh.leavemessage.NJJH_LeaveMessageListActivity;
import com.google.gson.JsonObject;

public class NJJHLeaveMessageGetListTask extends BaseTask {
    /**
     * Sent as given; a null keyword is added as JSON null.
     */
    public String keyWord;

    /**
     * Held as a string and sent unchanged, so the caller does the page counting.
     */
    public String currentPageIndex;

    public NJJHLeaveMessageGetListTask(int taskId, BaseTaskCallBack taskCallBack) {
        super(taskId, taskCallBack);
    }

    @Override
    public Object execute() {
        String method = "LeaveMessage_GetList";
        JsonObject paras = new JsonObject();
        //任务固定路径参数
        paras.addProperty("UserGuid",
                FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
        //方法参数
        paras.addProperty("KeyWord", keyWord);
        // Null or empty falls back to the first page: an unset index sends "CurrentIndex":"1",
        // while "3" sends "3".
        paras.addProperty("CurrentIndex", TextUtils.isEmpty(currentPageIndex) ? "1" : currentPageIndex);
        // Read at execute time, so a change to the activity's value takes effect on the next
        // request.
        paras.addProperty("PageSize", NJJH_LeaveMessageListActivity.pageSize);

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
