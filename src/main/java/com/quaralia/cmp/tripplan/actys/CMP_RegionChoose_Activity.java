/*
 * Multi-select list of trip regions. It loads the region list, keeps each region's text and value
 * in regions at the same index as its list row, and on confirm returns the checked entries as a
 * serializable list under RegionSelectedData.
 */
package com.quaralia.cmp.tripplan.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import java.util.HashMap;
import java.util.List;

/**
 * 出差地区多选, 返回 RegionSelectedData (ItemText / ItemValue)
 */
public class CMP_RegionChoose_Activity extends MOABaseActivity {
    ListView lv;
    /**
     * Index i matches list row i, which onNBRight relies on.
     */
    List<HashMap<String, String>> regions = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_businesstripplan_activity);
        getNbBar().setNBTitle("选择出差地区");
        getNbBar().nbRightText.setText("确定");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        lv = (ListView) findViewById(com.quaralia.resource.R.id.lv);
        // Multiple-choice mode is what lets isItemChecked report each row's state.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        showProgress();
        Task_GetTripPlanData task = new Task_GetTripPlanData();
        task.Method = "GetRegionList";
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                hideProgress();
                if (obj == null) {
                    showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
                    return;
                }
                List<String> names = new ArrayList<String>();
                // Each element must carry ItemText and ItemValue.
                for (JsonElement e : ((JsonObject) obj).getAsJsonArray("Regions")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ItemText", e.getAsJsonObject().get("ItemText").getAsString());
                    map.put("ItemValue", e.getAsJsonObject().get("ItemValue").getAsString());
                    // Added in the same order as names, so positions line up.
                    regions.add(map);
                    names.add(map.get("ItemText"));
                }
                lv.setAdapter(new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_list_item_multiple_choice, names));
            }
        };
        task.start();
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        ArrayList<HashMap<String, String>> selected = new ArrayList<HashMap<String, String>>();
        // If loading failed, regions is empty and the result is an empty list.
        for (int i = 0; i < regions.size(); i++) {
            if (lv.isItemChecked(i)) {
                selected.add(regions.get(i));
            }
        }
        // Returns RESULT_OK even when nothing is checked; callers get an empty list in that case.
        setResult(RESULT_OK, new Intent().putExtra("RegionSelectedData", selected));
        finish();
    }
}
