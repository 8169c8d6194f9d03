/*
 * One row shared by actions, customers and contacts. XMLUtil fills these public String fields by
 * matching tag names, and the detail screen reads them back by name, so renaming a field silently
 * drops that data.
 */
package com.quaralia.cmp.crm.model;

/**
 * 行动 / 客户 / 联系人共用的一行数据 (DtAction, dtCustomer, DtContact)
 */
public class CrmInfoModel {
    public String RowGuid;
    public String ActionType;
    public String ActionName;
    public String PlanStartTime;
    public String PlanFinishTime;
    public String CusGuid;
    public String CusName;
    public String ActionSate;
    public String ContactName;
    public String MobilePhone;
    public String UserName;
    public String Tel;
    public String Mobilephone1;
    public String Mobilephone2;
}
