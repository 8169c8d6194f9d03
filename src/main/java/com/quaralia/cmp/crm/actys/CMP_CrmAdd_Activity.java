/*
 * Shared add form: subclasses provide the title, service method, field names and labels. onCreate
 * builds one input row per label and, if needed, a customer row that opens the chooser. Saving
 * checks the required inputs and sends name/value pairs through Crm_Request_Task.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.cmp.crm.task.Crm_Request_Task;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 行动 / 客户 / 联系人新增的表单: fields 为 CrmInfoModel 的字段名, 第一个为必填;
 * chooseCustomer 时客户由 CMP_CustomerChoose_Activity 选择 (CusGuid)
 */
public abstract class CMP_CrmAdd_Activity extends MOABaseActivity {
    String title;
    String method;
    /**
     * Field names are paired by index with labels and with edits, so the three must stay in the
     * same order.
     */
    String[] fields;
    String[] labels;
    /**
     * When true, the customer's GUID must be chosen before saving and is sent as CusGuid.
     */
    boolean chooseCustomer;

    /**
     * One input per label, created in onCreate before any save can read them.
     */
    List<EditText> edits = new ArrayList<EditText>();
    /**
     * Null unless chooseCustomer is set.
     */
    TextView tvCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_crm_form_activity);
        getNbBar().setNBTitle(title);
        getNbBar().nbRightText.setText("保存");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);

        LinearLayout ll = (LinearLayout) findViewById(R.id.llForm);
        for (String label : labels) {
            edits.add(addRow(ll, label, new EditText(this)));
        }
        if (chooseCustomer) {
            tvCustomer = addRow(ll, "客户名称", new TextView(this));
            tvCustomer.setHint("点击选择客户");
            tvCustomer.setPadding(0, 20, 0, 20);
            tvCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 is the one onActivityResult matches.
                    startActivityForResult(new Intent(CMP_CrmAdd_Activity.this, CMP_CustomerChoose_Activity.class), 1);
                }
            });
        }
    }

    /**
     * Adds a label and then the given view, and returns the same view so callers keep its concrete
     * type.
     */
    private <T extends TextView> T addRow(LinearLayout ll, String label, T v) {
        TextView tv = new TextView(this);
        tv.setText(label);
        ll.addView(tv);
        ll.addView(v);
        return v;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The display name goes into the text and the GUID into the tag; a null tag means no
            // customer was chosen yet.
            tvCustomer.setText(data.getStringExtra("ItemText"));
            tvCustomer.setTag(data.getStringExtra("ItemValue"));
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // Only the first input is required; the others may be sent empty.
        if (edits.get(0).getText().toString().trim().length() == 0) {
            EpointToast.showShort(getContext(), "请填写" + labels[0]);
            return;
        }
        if (chooseCustomer && tvCustomer.getTag() == null) {
            EpointToast.showShort(getContext(), "请选择客户");
            return;
        }
        // Builds a flat name,value list; for a customer form with only a name filled this is
        // CusName, name, ContactName, "", MobilePhone, "".
        List<String> paras = new ArrayList<String>();
        for (int i = 0; i < fields.length; i++) {
            paras.add(fields[i]);
            paras.add(edits.get(i).getText().toString().trim());
        }
        // CusGuid is appended after the form fields.
        if (chooseCustomer) {
            paras.add("CusGuid");
            paras.add(tvCustomer.getTag().toString());
        }
        Crm_Request_Task task = new Crm_Request_Task();
        task.Method = method;
        task.Paras = paras.toArray(new String[paras.size()]);
        // save shows loading and closes the page only when the request returns non-null.
        task.save(this);
    }
}
