package com.quaralia.cmp.crm.actys;

/**
 * Adds a contact: four fields sent to Add_Contact, linked to a chosen customer.
 */
public class CMP_CrmContactAdd_Activity extends CMP_CrmAdd_Activity {
    {
        title = "新增联系人";
        method = "Add_Contact";
        chooseCustomer = true;
        fields = new String[] {"UserName", "Tel", "Mobilephone1", "Mobilephone2"};
        labels = new String[] {"联系人姓名", "电话", "手机1", "手机2"};
    }
}
