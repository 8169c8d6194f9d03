/*
 * Shared request task: execute calls the CMP web service with Method and the name/value Paras.
 */
package com.quaralia.cmp.crm.task;

import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 新增与详情共用: Method 为服务方法, Paras 为 名称,值,...
 */
public class Crm_Request_Task extends BaseRequestor {
    public String Method;
    public String[] Paras;

    @Override
    public Object execute() {
        // Returns the service's raw text, or null on failure.
        return CMP_CRM_Action.request(Method, Paras);
    }

    // 表单保存: 提示结果, 成功后关闭页面
    public void save(final MOABaseActivity page) {
        page.showLoading();
        // This handler replaces any handler set earlier; any non-null reply counts as success and
        // closes the page, while null leaves the page open for another try.
        refreshHandler = new RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                page.hideLoading();
                if (obj == null) {
                    EpointToast.showShort(page, "保存失败");
                } else {
                    EpointToast.showShort(page, "保存成功");
                    page.finish();
                }
            }
        };
        start();
    }
}
