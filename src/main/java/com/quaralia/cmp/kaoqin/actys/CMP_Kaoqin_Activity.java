/*
 * Attendance check-in screen. A button sends the typed location through Task_Kaoqin; the handler
 * hides loading, reports the outcome, and on success swaps in a new records fragment so the list
 * shows the new entry.
 */
package com.quaralia.cmp.kaoqin.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quaralia.cmp.kaoqin.frags.CMPKaoqinRecordFragment;
import com.quaralia.cmp.kaoqin.task.Task_Kaoqin;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 考勤: 签到按钮, 下方为签到记录
 */
public class CMP_Kaoqin_Activity extends MOABaseActivity implements View.OnClickListener {
    EditText etLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_kaoqin_activity);
        getNbBar().setNBTitle("考勤签到");
        etLocation = (EditText) findViewById(R.id.etLocation);
        findViewById(R.id.btKaoqin).setOnClickListener(this);
        // Records are shown immediately, before any check-in.
        showRecords();
    }

    void showRecords() {
        // replace puts in a new fragment each time, which is how the list reloads after a
        // successful check-in.
        getFragmentManager().beginTransaction().replace(R.id.flRecord, new CMPKaoqinRecordFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        showLoading();
        Task_Kaoqin task = new Task_Kaoqin();
        // The location is trimmed and may be empty; nothing blocks an empty value.
        task.AttendLocation = etLocation.getText().toString().trim();
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                hideLoading();
                // Only Boolean.TRUE counts as success; null or any other result reports failure.
                if (Boolean.TRUE.equals(obj)) {
                    EpointToast.showShort(getContext(), "签到成功");
                    showRecords();
                } else {
                    EpointToast.showShort(getContext(), "签到失败");
                }
            }
        };
        task.start();
    }
}
