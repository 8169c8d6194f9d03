/*
 * Sets up the shared add form for a new action: five input fields sent to Add_Action, plus a
 * required customer picker. The values are set in an instance initializer so they exist before the
 * base onCreate reads them.
 */
package com.quaralia.cmp.crm.actys;

public class CMP_CrmActionAdd_Activity extends CMP_CrmAdd_Activity {
    {
        title = "新增行动";
        method = "Add_Action";
        chooseCustomer = true;
        fields = new String[] {"ActionName", "ActionType", "PlanStartTime", "PlanFinishTime", "ActionSate"};
        labels = new String[] {"主题", "行动类型", "计划开始时间", "计划结束时间", "行动状态"};
    }
}
