/*
 * Background request that posts one feedback text against a report row and sends the current
 * user's GUID along with it.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.utils.MOABaseInfo;

public class Task_ZReport_AddFeedBack extends BaseRequestor {
    public String rowguid;
    public String feedBackContent;

    @Override
    public Object execute() {
        // rowguid and feedBackContent must be set before the task runs; the request's raw result
        // is returned as-is.
        return CMP_CRM_Action.request("ZReport_AddFeedBack", "RowGuid", rowguid,
                "FeedBackContent", feedBackContent, "UserGuid", MOABaseInfo.getUserGuid());
    }
}
