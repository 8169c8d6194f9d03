package com.quaralia.cmp;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** stand-in server on, user 张三 (u-001) logged in */
@RunWith(RobolectricTestRunner.class)
public abstract class CmpTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", server.url());
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", "u-001");
        FrmDBService.setConfigValue("MOAConfigKeys_DisplayName", "张三");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    public static boolean click(View v, String text) {
        boolean done = v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.performClick();
        for (int i = 0; !done && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            done = click(((ViewGroup) v).getChildAt(i), text);
        }
        return done;
    }
}
