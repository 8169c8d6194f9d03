/*
 * Follows a feedback from a mail or web-info detail screen through MOAFeedBackActivity and back.
 * The detail screen's right navbar button starts the feedback screen for a result, passing the
 * item guid and its own class name, and for mail a notice flag too. The test builds the feedback
 * activity from that intent, submits, then hands RESULT_OK back so the detail screen shows the new
 * feedback.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOACommonAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOAFeedBackActivityTest extends OaTestBase {

    /**
     * Asks the service for a user's system alert count with the V6 method and returns
     * SystemMessageNum as text. The test uses it to see whether another user was notified.
     */
    static String alertNum(String user) {
        JsonObject p = new JsonObject();
        p.addProperty("UserGuid", user);
        return MOACommonAction.request(p, "OnlineMessage_GetSysAlertNum_V6").getAsJsonObject("UserArea")
                .getAsJsonObject("SysAlertNum").get("SystemMessageNum").getAsString();
    }

    @Test
    public void mailFeedbackTellsOthers() throws Exception {
        loggedIn("u-001", "zhangsan");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MOAMailDetailActivity.class).putExtra("MAILGUID", "mail-01");
        MOAMailDetailActivity d = Robolectric.buildActivity(MOAMailDetailActivity.class, open).setup().get();
        TextView subject = (TextView) d.findViewById(R.id.tvSubject);
        // Waits for the mail subject to load before using the navbar.
        waitFor(() -> "季度工作安排".equals(subject.getText().toString()));

        d.getNbBar().nbRightText.performClick();
        Intent it = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals("mail-01", it.getStringExtra("guid"));
        assertEquals(MOAMailDetailActivity.class.getName(), it.getStringExtra("fromClassName"));
        assertTrue(it.getBooleanExtra("showNotice", false));

        MOAFeedBackActivity f = Robolectric.buildActivity(MOAFeedBackActivity.class, it).setup().get();
        // Submitting with no text only toasts that the feedback cannot be empty.
        f.getNbBar().nbRightText.performClick();
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());

        // The other user's count is 9 beforehand. A submission with the notice toggle clicked
        // raises it to 10 and finishes the screen with RESULT_OK.
        assertEquals("9", alertNum("u-002"));
        ((EditText) f.findViewById(R.id.etFeedback)).setText("按时完成");
        f.findViewById(R.id.tbNotice).performClick();
        f.getNbBar().nbRightText.performClick();
        waitFor(() -> f.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        assertEquals("10", alertNum("u-002"));

        // Delivering the result to the detail screen makes it show the new feedback text.
        shadowOf(d).receiveResult(it, Activity.RESULT_OK, null);
        TextView feedBacks = (TextView) d.findViewById(R.id.tvFeedBack);
        waitFor(() -> feedBacks.getText().toString().contains("按时完成"));
    }

    @Test
    public void webInfoFeedback() throws Exception {
        // The same flow for a web-info item, without the notice toggle.
        loggedIn("u-001", "zhangsan");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MOAWebInfoDetailActivity.class).putExtra("INFOGUID", "info-01");
        MOAWebInfoDetailActivity d = Robolectric.buildActivity(MOAWebInfoDetailActivity.class, open).setup().get();
        d.getNbBar().nbRightText.performClick();
        Intent it = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(MOAWebInfoDetailActivity.class.getName(), it.getStringExtra("fromClassName"));
        MOAFeedBackActivity f = Robolectric.buildActivity(MOAFeedBackActivity.class, it).setup().get();
        ((EditText) f.findViewById(R.id.etFeedback)).setText("已阅");
        f.getNbBar().nbRightText.performClick();
        waitFor(() -> f.isFinishing());
        shadowOf(d).receiveResult(it, Activity.RESULT_OK, null);
        TextView feedBacks = (TextView) d.findViewById(R.id.tvFeedBack);
        waitFor(() -> feedBacks.getText().toString().contains("已阅"));
    }
}
