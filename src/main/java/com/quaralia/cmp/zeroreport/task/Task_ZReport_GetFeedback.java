/*
 * Background request that fetches a report's feedback entries by RowGuid and parses the returned
 * XML into ZReport_FeedBack_Model objects.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.androidmobile.core.xml.XMLUtil;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.zeroreport.model.ZReport_FeedBack_Model;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * 报告的反馈列表, 失败为 null
 */
public class Task_ZReport_GetFeedback extends BaseRequestor {
    public String rowguid;

    @Override
    public Object execute() {
        String xml = CMP_CRM_Action.request("ZReport_GetFeedBack", "RowGuid", rowguid);
        // A null reply skips parsing, so the caller gets null rather than an empty result.
        return xml == null ? null : XMLUtil.DomAnalysis(xml, ZReport_FeedBack_Model.class);
    }
}
