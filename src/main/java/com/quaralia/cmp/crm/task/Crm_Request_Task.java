package com.quaralia.cmp.crm.task;

import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * 新增与详情共用: Method 为服务方法, Paras 为 名称,值,...
 */
public class Crm_Request_Task extends BaseRequestor {
    public String Method;
    public String[] Paras;

    @Override
    public Object execute() {
        return CMP_CRM_Action.request(Method, Paras);
    }
}
