package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.zxjg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOATodoHandleActivityTest {

    @Test
    public void menuAndHandwritingBarForwardEachAction() {
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", "http://127.0.0.1:9");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MOATodoHandleActivity.class)
                .putExtra("TodoGuid", "t-001").putExtra("TodoTitle", "安全会议");
        MOATodoHandleActivity a = Robolectric.buildActivity(MOATodoHandleActivity.class, i).setup().get();
        // Idling the main looper lets posted startup work finish before the bar is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = a.dianjuView;
        // The step button toggles the bar, which is hidden after the first press and shown again
        // after the second.
        menu(a, R.id.btn_operatemenu_step);
        assertEquals(View.GONE, bar.getVisibility());
        menu(a, R.id.btn_operatemenu_step);
        assertEquals(View.VISIBLE, bar.getVisibility());
        menu(a, R.id.btn_operatemenu_attach);
        assertEquals("http://127.0.0.1:9/todo/attach.html?TodoGuid=t-001",
                shadowOf(a).getNextStartedActivity().getStringExtra("PAGE_URL"));

        TextView opinion = (TextView) a.findViewById(R.id.tvOpinion);
        bar.findViewById(R.id.linWrite).performClick();
        assertTrue(opinion.isEnabled() && bar.findViewById(R.id.linOperateArea).getVisibility() == View.VISIBLE);
        View pad = ((ViewGroup) bar.findViewById(R.id.linWriteArea)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down, move, up gesture at x 10, 12 and 11 (action codes 0, 2 and 1 added to 10) draws
        // a short stroke on the pad.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10 + action, 10, 0));
        }
        // Advancing the clock two seconds lets the delayed stroke-to-text step put a pen symbol
        // into the opinion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("\u270E", opinion.getText().toString());
        // Space, two newlines, then delete leaves the pen symbol, a space and one newline.
        bar.findViewById(R.id.btnSpace).performClick();
        bar.findViewById(R.id.btnEnter).performClick();
        bar.findViewById(R.id.btnEnter).performClick();
        bar.findViewById(R.id.btnDelete).performClick();
        assertEquals("\u270E \n", opinion.getText().toString());
        bar.findViewById(R.id.btnClean).performClick();
        assertEquals("", opinion.getText().toString());
        bar.findViewById(R.id.linSetting).performClick();
        assertEquals(12, a.penWidth);
        bar.findViewById(R.id.linCat).performClick();
        assertFalse(opinion.isEnabled() || bar.findViewById(R.id.linOperateArea).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the menu from the nav bar's right text, clicks the given button in the latest popup,
     * and checks that the popup closes afterwards.
     */
    private static void menu(MOATodoHandleActivity a, int button) {
        a.getNbBar().nbRightText.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(button).performClick();
        assertFalse(pop.isShowing());
    }
}
