/*
 * Shows one mail, found by the guid in the "MAILGUID" extra. load sends the detail request through
 * a BaseRequestor with the current user guid. The refresh handler hides the spinner and passes the
 * reply to FrmTaskDealFlow, whose deal callback calls show to fill in the subject, sender, send
 * time, content and feedback list. The right button opens MOAFeedBackActivity, and a RESULT_OK
 * return reloads the page.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 邮件详情（extra "MAILGUID"），可反馈
 */
public class MOAMailDetailActivity extends MOABaseActivity {
    /**
     * The extra name, request method and parameter key that onCreate and load read.
     */
    String extraKey = "MAILGUID", method = "Mail_GetDetail_V6", paraKey = "MailGuid";
    /**
     * Null if the extra is missing; it is then sent in the request as is.
     */
    String guid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_maildetail);
        getNbBar().setNBTitle("详情");
        getNbBar().nbRightText.setText("反馈");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        guid = getIntent().getStringExtra(extraKey);
        load();
    }

    void load() {
        // Paired with hideLoading in the refresh handler; load runs both at creation and after
        // feedback is sent.
        showLoading();
        BaseRequestor task = new BaseRequestor() {
            @Override
            public Object execute() {
                JsonObject paras = new JsonObject();
                paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
                paras.addProperty(paraKey, guid);
                return MOACommonAction.request(paras, method);
            }
        };
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(final Object obj) {
                // The spinner is cleared before the flow runs, so it is gone whatever the outcome.
                hideLoading();
                new FrmTaskDealFlow(MOAMailDetailActivity.this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                    @Override
                    public void deal() {
                        // show runs only when the flow calls deal; the reply must hold
                        // UserArea.Detail.
                        show(((JsonObject) obj).getAsJsonObject("UserArea").getAsJsonObject("Detail"));
                    }
                }, null, null, null).dealFlow();
            }
        };
        task.start();
    }

    void show(JsonObject d) {
        ((TextView) findViewById(R.id.tvSubject)).setText(d.get("Subject").getAsString());
        ((TextView) findViewById(R.id.tvFrom)).setText(d.get("DisplayName").getAsString() + "  " + d.get("SendTime").getAsString());
        ((TextView) findViewById(R.id.tvContent)).setText(d.get("Content").getAsString());
        // Each feedback entry becomes "name  time", a newline, the content and a blank line. trim
        // drops the trailing blank line, so two entries give "A  t1\nc1\n\nB  t2\nc2".
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : d.getAsJsonArray("FeedBackList")) {
            JsonObject f = e.getAsJsonObject();
            sb.append(f.get("DisplayName").getAsString()).append("  ").append(f.get("FeedBackTime").getAsString())
                    .append("\n").append(f.get("Content").getAsString()).append("\n\n");
        }
        ((TextView) findViewById(R.id.tvFeedBack)).setText(sb.toString().trim());
    }

    @Override
    public void onNBRight() {
        Intent intent = new Intent(this, MOAFeedBackActivity.class);
        intent.putExtra("guid", guid);
        intent.putExtra("fromClassName", getClass().getName());
        // Is true only when the runtime class is exactly this one, and false for any subclass.
        intent.putExtra("showNotice", getClass() == MOAMailDetailActivity.class);
        // onActivityResult below does not check the request code, so any RESULT_OK return triggers
        // a reload.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            load();
        }
    }
}
