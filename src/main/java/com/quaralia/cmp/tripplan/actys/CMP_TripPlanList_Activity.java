/*
 * Lists the trip plans for one day. The date from the intent is both the title and the query
 * value; each plan in the reply becomes a multi-line text row, and a single placeholder row is
 * shown when there are none.
 */
package com.quaralia.cmp.tripplan.actys;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.cmp.tripplan.task.Task_GetTripPlanData;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一天 (dateStr, yyyy-MM-dd) 的出差计划
 */
public class CMP_TripPlanList_Activity extends MOABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_businesstripplan_activity);
        String dateStr = getIntent().getStringExtra("dateStr");
        getNbBar().setNBTitle(dateStr);
        final ListView lv = (ListView) findViewById(com.quaralia.resource.R.id.lv);

        showProgress();
        Task_GetTripPlanData task = new Task_GetTripPlanData();
        task.Method = "GetTripPlanList";
        task.DateStr = dateStr;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                hideProgress();
                if (obj == null) {
                    showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
                    return;
                }
                List<String> rows = new ArrayList<String>();
                // obj is the UserArea object from Task_GetTripPlanData; it must contain TripPlans.
                for (JsonElement e : ((JsonObject) obj).getAsJsonArray("TripPlans")) {
                    JsonObject p = e.getAsJsonObject();
                    // Row layout is start date and hour to end date and hour, then partners,
                    // region, customer and work content, each on its own line.
                    rows.add(p.get("StartTime").getAsString() + " " + p.get("StartTimeHour").getAsString() + " 至 "
                            + p.get("EndTime").getAsString() + " " + p.get("EndTimeHour").getAsString()
                            + "\n出差人员：" + p.get("TripPartners").getAsString()
                            + "\n出差地区：" + p.get("AreaName").getAsString()
                            + "\n客户名称：" + p.get("Address").getAsString()
                            + "\n工作内容：" + p.get("WorkContent").getAsString());
                }
                if (rows.isEmpty()) {
                    // The placeholder is an ordinary list item, not an empty-state view.
                    rows.add("当天没有出差计划");
                }
                lv.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
            }
        };
        task.start();
    }
}
