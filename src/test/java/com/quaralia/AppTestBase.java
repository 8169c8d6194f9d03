/*
 * Base for the Robolectric tests. Before each test a StubServer starts and the saved platform
 * address points at it; after each test the server stops. loggedIn writes the config values that
 * mark a user as logged in. waitFor polls a condition while running the main looper, so results
 * posted from background work can arrive.
 */
package com.quaralia;

import android.os.Looper;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 替身服务器在本机随机端口启动，平台地址指向它 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the address actually bound.
        server = StubServer.start(0);
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void loggedIn(String userGuid, String loginId) {
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", userGuid);
        FrmDBService.setConfigValue("MOAConfigKeys_LoginId", loginId);
        FrmDBService.setConfigValue("MOAConfigKeys_ISLogin", "1");
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        // Up to 200 retries 50 ms apart, about 10 seconds, before the assertion fails; idling the
        // main looper each round delivers what background tasks posted back.
        for (int i = 0; i < 200 && !ok; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.call();
        }
        assertTrue(ok);
    }
}
