/*
 * Background request that sets the report with the given RowGuid to the fixed Status value "1".
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * 办结报告, 成功返回非 null
 */
public class Task_ZReport_UpdateStatus extends BaseRequestor {
    public String rowguid;

    @Override
    public Object execute() {
        // rowguid must be assigned before the task runs.
        return CMP_CRM_Action.request("ZReport_UpdateStatus", "RowGuid", rowguid, "Status", "1");
    }
}
