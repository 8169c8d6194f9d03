package com.quaralia.cmp.crm.task;

import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * Asks Select_Customer for one page of customers, sending its four public fields; null fields go
 * out as empty strings.
 */
public class Select_Customer_Task extends BaseRequestor {
    public String CusName;
    public String CusGuid;
    public String PageSize;
    public String CurrentPageIndex;

    @Override
    public Object execute() {
        return CMP_CRM_Action.request("Select_Customer", "CusName", CusName, "CusGuid", CusGuid,
                "PageSize", PageSize, "CurrentPageIndex", CurrentPageIndex);
    }
}
