package com.quaralia.cmp.crm.actys;

/**
 * Adds a customer: three fields sent to Add_Customer, with no customer picker.
 */
public class CMP_CrmCustomerAdd_Activity extends CMP_CrmAdd_Activity {
    {
        title = "新增客户";
        method = "Add_Customer";
        fields = new String[] {"CusName", "ContactName", "MobilePhone"};
        labels = new String[] {"客户名称", "联系人姓名", "联系人电话"};
    }
}
