/*
 * Zero report list. Each time the screen resumes it requests ZReport_GetList, parses the XML into
 * models, and shows one text row per report; tapping a row opens the viewer with that model.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.androidmobile.core.xml.XMLUtil;
import com.quaralia.cmp.crm.task.Crm_Request_Task;
import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 零报告列表, 点击查看
 */
public class CMP_ZeroReportList_Activity extends MOABaseActivity implements AdapterView.OnItemClickListener {
    ListView lv;
    /**
     * Positions match the adapter rows; the list is replaced on each load.
     */
    List<ZReport_UserView_Model> list = new ArrayList<ZReport_UserView_Model>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_businesstripplan_activity);
        getNbBar().setNBTitle("零报告");
        lv = (ListView) findViewById(com.quaralia.resource.R.id.lv);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        Crm_Request_Task task = new Crm_Request_Task();
        task.Method = "ZReport_GetList";
        // No parameters are sent.
        task.Paras = new String[0];
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                hideProgress();
                if (obj == null) {
                    showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
                    return;
                }
                // DomAnalysis never returns null, so an unparsable reply shows an empty list
                // rather than the status view.
                list = XMLUtil.DomAnalysis(obj.toString(), ZReport_UserView_Model.class);
                List<String> rows = new ArrayList<String>();
                for (ZReport_UserView_Model m : list) {
                    // Each row shows the date and name, then the zero or problem state, with a
                    // done marker when Status is "1".
                    rows.add(m.RecordData + "  " + m.DisplayName + "\n" + ("1".equals(m.IsNullProblem) ? "零报告" : "有问题")
                            + ("1".equals(m.Status) ? "  已办结" : ""));
                }
                lv.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
            }
        };
        task.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CMP_ZeroReportLooker_Activity.class);
        // The model at the tapped position is passed under the same key that the edit screen
        // reads.
        intent.putExtra("model", list.get(position));
        startActivity(intent);
    }
}
