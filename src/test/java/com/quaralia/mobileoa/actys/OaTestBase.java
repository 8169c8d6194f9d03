package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.stub.StubServer;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 启动替身服务器并把平台地址指向它 */
public abstract class OaTestBase {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void loggedIn(String userGuid, String loginId) {
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", userGuid);
        FrmDBService.setConfigValue("MOAConfigKeys_LoginId", loginId);
        FrmDBService.setConfigValue("MOAConfigKeys_ISLogin", "1");
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }
}
