package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.core.db.service.FrmDBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import haibison.android.lockpattern.LockPatternActivity;

import static com.quaralia.mobileoa.actys.MOALoginActivityTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOAInitActivityTest {

    MOAInitActivity lockedStart(int result) {
        MOAInitActivity a = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
        Intent lock = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LockPatternActivity.class.getName(), lock.getComponent().getClassName());
        shadowOf(a).receiveResult(lock, result, null);
        return a;
    }

    @Test
    public void routesByLoginStateAndGestureLock() {
        MOAInitActivity a = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MOALoginActivity.class.getName(), next(a));

        FrmDBService.setConfigValue("MOAConfigKeys_ISLogin", "1");
        FrmDBService.setConfigValue("MOAConfigKeys_LoginId", "zhangsan");
        FrmLockPatternAction.setLockPattern("1478");
        assertEquals(MOAMainActivity.class.getName(), next(lockedStart(Activity.RESULT_OK)));

        a = lockedStart(LockPatternActivity.RESULT_FAILED);
        assertEquals("手势密码验证失败", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("1", FrmDBService.getConfigValue("MOAConfigKeys_ISLogin"));

        // 忘记手势密码：退出登录，回到登录页
        a = lockedStart(Activity.RESULT_CANCELED);
        assertEquals(MOALoginActivity.class.getName(), next(a));
        assertEquals("0", FrmDBService.getConfigValue("MOAConfigKeys_ISLogin"));
    }
}
