package com.quaralia.cmp.crm.task;

import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * Asks Select_Contact for one page of contacts, sending its four public fields in a fixed order;
 * null fields go out as empty strings.
 */
public class Select_Contact_Task extends BaseRequestor {
    public String ContactName;
    public String CusGuid;
    public String PageSize;
    public String CurrentPageIndex;

    @Override
    public Object execute() {
        return CMP_CRM_Action.request("Select_Contact", "ContactName", ContactName, "CusGuid", CusGuid,
                "PageSize", PageSize, "CurrentPageIndex", CurrentPageIndex);
    }
}
