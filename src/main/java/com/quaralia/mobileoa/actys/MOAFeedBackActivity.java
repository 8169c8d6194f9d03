/*
 * Lets the user type feedback on a mail or web-info item and submit it with a background task.
 * onCreate reads three intent extras: the item guid, the class name of the calling activity, and
 * whether to show the notify-others toggle. Tapping the right navigation-bar text checks the text,
 * picks the task from the caller's class name and disables that text. refresh turns it back on and
 * hands the JSON reply to FrmTaskDealFlow, whose business callback sets RESULT_OK and closes the
 * screen.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.task.MOAEmailAddFeedBackTask;
import com.quaralia.mobileoa.task.MOAWebInfoAddFeedBackTask;
import com.google.gson.JsonObject;
import com.zcw.togglebutton.ToggleButton;

/**
 * 反馈
 */
public class MOAFeedBackActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack {

    @InjectView(R.id.etFeedback)
    EditText etFeedBack;

    /**
     * Both feedback tasks get this id, and refresh never checks it.
     */
    private final int AddFeedBackTask_ID = 1;

    private String guid;
    private String fromClassName;

    @InjectView(R.id.rlBottomBar)
    RelativeLayout rlBottomBar;

    @InjectView(R.id.tbNotice)
    ToggleButton tbNotice;

    private boolean showNotice = true;
    /**
     * Follows the toggle through its listener and is sent as "1" or "0", but only with mail
     * feedback.
     */
    private boolean isNotice = false;//是否提醒其他用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_emailfeedback_layout);
        getNbBar().setNBTitle("反馈");
        getNbBar().nbRightText.setText("确定");

        guid = getIntent().getStringExtra("guid");
        fromClassName = getIntent().getStringExtra("fromClassName");
        // The extra defaults to false, so the bottom bar is hidden unless the caller passes
        // showNotice=true. In that case no listener is set and isNotice stays false.
        showNotice = getIntent().getBooleanExtra("showNotice", false);
        if(!showNotice){
            rlBottomBar.setVisibility(View.GONE);
        }else{
            tbNotice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    isNotice = on;
                }
            });
        }
    }

    @Override
    public void onNBRight() {
        String feedBackContent = etFeedBack.getText().toString();

        // Text of only whitespace is rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(feedBackContent.trim())) {
            EpointToast.showShort(getContext(), "反馈信息不能为空");
            return;
        }

        // The caller's class name picks the task. If it matches neither detail screen, nothing is
        // sent and the button stays enabled.
        if (MOAMailDetailActivity.class.getName().equals(fromClassName)) {
            MOAEmailAddFeedBackTask task = new MOAEmailAddFeedBackTask(AddFeedBackTask_ID, this);
            task.feedBackContent = feedBackContent;
            task.mailGuid = this.guid;
            task.noticeOtherUser = isNotice?"1":"0";// 是否提醒其他用户
            task.start();
            // Stays disabled until refresh runs, which blocks a second submission while the task
            // is pending.
            getNbBar().nbRightText.setEnabled(false);
        }
        else if (MOAWebInfoDetailActivity.class.getName().equals(fromClassName))
        {
            MOAWebInfoAddFeedBackTask task = new MOAWebInfoAddFeedBackTask(AddFeedBackTask_ID, this);
            task.infoGuid = this.guid;
            task.feedBackContent = feedBackContent;
            task.start();
            getNbBar().nbRightText.setEnabled(false);
        }

    }

    @Override
    public void refresh(int taskId, Object obj) {
        // Re-enabled before the reply is examined, so the user can try again if the flow does not
        // close the screen.
        getNbBar().nbRightText.setEnabled(true);
        new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
            @Override
            public void deal() {
                setResult(RESULT_OK);
                finish();
            }
        }, null, null, null).dealFlow();

    }

}
