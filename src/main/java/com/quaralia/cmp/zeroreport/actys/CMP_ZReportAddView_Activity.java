/*
 * Edits an existing zero report passed in as model. onCreate builds a checkbox and a text box,
 * then loads the saved report to fill them in; saving sends RowGuid, content and the zero flag to
 * ZReport_Update and closes the page on success.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.cmp.crm.task.Crm_Request_Task;
import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.cmp.zeroreport.task.ZReport_Select;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 修改报告 (model): 是否零报告与报告内容
 */
public class CMP_ZReportAddView_Activity extends MOABaseActivity {
    ZReport_UserView_Model model;
    CheckBox cbZero;
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_crm_form_activity);
        // The model extra is required, since its RowGuid drives both the load and the save.
        model = (ZReport_UserView_Model) getIntent().getSerializableExtra("model");
        getNbBar().setNBTitle("修改报告");
        getNbBar().nbRightText.setText("保存");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        LinearLayout ll = (LinearLayout) findViewById(R.id.llForm);
        cbZero = new CheckBox(this);
        cbZero.setText("零报告（无问题）");
        ll.addView(cbZero);
        etContent = new EditText(this);
        etContent.setHint("报告内容");
        etContent.setMinLines(5);
        ll.addView(etContent);

        // The prefill runs without a progress indicator; if it returns null the form stays blank
        // and can still be saved.
        ZReport_Select task = new ZReport_Select();
        task.rowguid = model.RowGuid;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                if (obj != null) {
                    String bs = (String) obj;
                    // Checked only when IsNullProblem is exactly "1".
                    cbZero.setChecked("1".equals(StringHelp.getXMLAtt(bs, "IsNullProblem")));
                    // CDATA markers are removed so only the plain text is shown.
                    etContent.setText(StringHelp.getXMLAtt(bs, "Content").replace("<![CDATA[", "").replace("]]>", ""));
                }
            }
        };
        task.start();
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        String content = etContent.getText().toString().trim();
        // Content is required unless the zero box is checked; a checked box with empty content is
        // allowed.
        if (!cbZero.isChecked() && content.length() == 0) {
            EpointToast.showShort(getContext(), "请填写报告内容");
            return;
        }
        Crm_Request_Task task = new Crm_Request_Task();
        task.Method = "ZReport_Update";
        // The flag is sent as "1" or "0", the same values the load reads.
        task.Paras = new String[] {"RowGuid", model.RowGuid, "Content", content,
                "IsNullProblem", cbZero.isChecked() ? "1" : "0"};
        task.save(this);
    }
}
