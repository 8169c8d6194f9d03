/*
 * Lets the user compose a leave message with a start time, an end time and its text. onCreate
 * shows the right-hand "submit" button, makes both time fields open a date-time picker and fills
 * them with now and one hour later. onNBRight copies the three fields into a
 * NJJHLeaveMessageAddTask started with AddTaskId. The reply comes back through refresh, which
 * hands the JSON to FrmTaskDealFlow; its deal callback shows a toast and closes the screen.
 */
package com.quaralia.njjh.leavemessage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOAScheduleAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.njjh.leavemessage.task.NJJHLeaveMessageAddTask;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;

/**
 * 新增留言界面
 */
public class NJJH_LeaveMessageAddActivity extends MOABaseActivity implements View.OnClickListener,
        BaseTask.BaseTaskCallBack {

    /**
     * Passed to the add task and compared in refresh to recognise that task's reply.
     */
    public static int AddTaskId = 0;

    @InjectView(R.id.tvStartTime)
    TextView tvStartTime;
    @InjectView(R.id.tvEndTime)
    TextView tvEndTime;
    @InjectView(R.id.contentEt)
    EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.njjh_leavemessage_add);

        // 右上角提交按钮
        getNbBar().nbRightText.setText("提交");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);

        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        initData();
    }

    /**
     * Both times use the "yyyy-MM-dd HH:mm" pattern that onClick parses back. At 23:30 the end
     * time becomes 00:30 of the next day, because Calendar.add carries into the date.
     */
    void initData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        String FromDateTime = DateUtil.convertDate(calendar.getTime(), "yyyy-MM-dd HH:mm");
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        String ToDateTime = DateUtil.convertDate(calendar.getTime(), "yyyy-MM-dd HH:mm");

        tvStartTime.setText(FromDateTime);
        tvEndTime.setText(ToDateTime);
    }

    @Override
    public void onNBRight() {
        super.onNBRight();

        // Cleared in refresh when the task reports back.
        showLoading();

        NJJHLeaveMessageAddTask addLeaveMessageTask = new NJJHLeaveMessageAddTask(AddTaskId, this);
        addLeaveMessageTask.Content = contentEt.getText().toString();
        // The times are sent exactly as displayed, in the "yyyy-MM-dd HH:mm" text form.
        addLeaveMessageTask.StartTime = tvStartTime.getText().toString();
        addLeaveMessageTask.EndTime = tvEndTime.getText().toString();
        addLeaveMessageTask.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStartTime: {
                // Parses the shown text with the same pattern initData used, so the picker is
                // given the currently displayed time.
                Date initDate = DateUtil.convertString2Date(tvStartTime.getText().toString(), "yyyy-MM-dd HH:mm");
                MOAScheduleAction.chooseDateAndTime(getContext(), new View[]{tvStartTime}, initDate);
                break;
            }
            case R.id.tvEndTime: {
                Date initDate = DateUtil.convertString2Date(tvEndTime.getText().toString(), "yyyy-MM-dd HH:mm");
                MOAScheduleAction.chooseDateAndTime(getContext(), new View[]{tvEndTime}, initDate);
                break;
            }
        }
    }

    @Override
    public void refresh(final int taskId, final Object obj) {
        // Runs before FrmTaskDealFlow so the loading indicator is cleared whatever the reply
        // holds.
        hideLoading();

        new FrmTaskDealFlow(NJJH_LeaveMessageAddActivity.this, (JsonObject) obj,
                new FrmTaskDealFlow.BusinessOperation() {
                    @Override
                    public void deal() {
                        // Only the add task's reply shows the toast and closes the screen.
                        if (taskId == AddTaskId) {
                            ToastUtil.toastShort(NJJH_LeaveMessageAddActivity.this, "新增成功");
                            finish();
                        }
                    }
                }, null, null, null).dealFlow();
    }
}
