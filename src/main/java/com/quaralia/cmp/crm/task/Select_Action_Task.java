/*
 * Asks Select_Action for one page of actions, sending its four public fields in a fixed order;
 * null fields go out as empty strings.
 */
package com.quaralia.cmp.crm.task;

import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.frame.core.task.BaseRequestor;

public class Select_Action_Task extends BaseRequestor {
    public String ActionName;
    public String CusGuid;
    public String PageSize;
    public String CurrentPageIndex;

    @Override
    public Object execute() {
        return CMP_CRM_Action.request("Select_Action", "ActionName", ActionName, "CusGuid", CusGuid,
                "PageSize", PageSize, "CurrentPageIndex", CurrentPageIndex);
    }
}
