/*
 * Background request that fetches one report's detail XML by RowGuid and returns the raw string,
 * leaving parsing to the caller.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * 报告详情XML (IsNullProblem, Content, AttachFiles), 失败为 null
 */
public class ZReport_Select extends BaseRequestor {
    public String rowguid;

    @Override
    public Object execute() {
        return CMP_CRM_Action.request("ZReport_Select", "RowGuid", rowguid);
    }
}
