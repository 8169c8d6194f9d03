/*
 * Shows the details of an action, a customer or a contact, chosen by the whichSegAction index. It
 * requests Select_Detail with that kind and the row's GUID, parses the XML reply into
 * CrmInfoModel, and adds a label/value text row for each configured field of the first result.
 */
package com.quaralia.cmp.crm.actys;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.androidmobile.core.xml.XMLUtil;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.task.Crm_Request_Task;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.List;

/**
 * 行动 / 客户 / 联系人详情 (whichSegAction 0/1/2)
 */
public class CMP_CrmDetail_Activity extends MOABaseActivity {
    /**
     * Indexed by seg: 0 action, 1 customer, 2 contact.
     */
    static final String[] TITLES = {"行动详情", "客户详情", "联系人详情"};
    /**
     * Each row alternates model field name and label; seg 1 yields three rows: customer name,
     * contact name and contact phone.
     */
    static final String[][] FIELDS = {
            {"ActionName", "主题", "PlanStartTime", "计划开始时间", "PlanFinishTime", "计划结束时间",
                    "CusName", "客户名称", "ActionSate", "行动状态"},
            {"CusName", "客户名称", "ContactName", "联系人姓名", "MobilePhone", "联系人电话"},
            {"UserName", "联系人姓名", "CusName", "客户名称", "Tel", "电话", "Mobilephone1", "手机1",
                    "Mobilephone2", "手机2"}};

    LinearLayout llForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_crm_form_activity);
        // Defaults to 0, the action view, when the extra is missing.
        final int seg = getIntent().getIntExtra("whichSegAction", 0);
        getNbBar().setNBTitle(TITLES[seg]);
        llForm = (LinearLayout) findViewById(R.id.llForm);
        if (seg == 0) {
            // The action type is taken from the launching intent rather than the reply, and is
            // added before the request so it appears first.
            addRow("行动类型", getIntent().getStringExtra("ActionType"));
        }
        showProgress();
        Crm_Request_Task task = new Crm_Request_Task();
        task.Method = "Select_Detail";
        // Kind is sent as the index in text, for example "2" for a contact.
        task.Paras = new String[] {"Kind", "" + seg, "RowGuid", getIntent().getStringExtra("RowGuid")};
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                hideProgress();
                // A null reply or one that parses to no rows shows the network status view
                // instead.
                List<CrmInfoModel> list = obj == null ? null : XMLUtil.DomAnalysisCommon(obj.toString(), CrmInfoModel.class);
                if (list == null || list.isEmpty()) {
                    showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
                    return;
                }
                // Only the first parsed row is shown.
                String[] f = FIELDS[seg];
                for (int i = 0; i < f.length; i += 2) {
                    try {
                        // Fields are read by name through reflection; a failure on one field is
                        // logged and the remaining rows are still added.
                        addRow(f[i + 1], (String) CrmInfoModel.class.getField(f[i]).get(list.get(0)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        task.start();
    }

    private void addRow(String label, String value) {
        TextView tv = new TextView(this);
        tv.setPadding(20, 20, 20, 20);
        // A null value is shown as an empty string.
        tv.setText(label + " : " + (value == null ? "" : value));
        llForm.addView(tv);
    }
}
