/*
 * Covers the start and login screens: routing in MOAInitActivity by login state and gesture lock,
 * staff and owner logins, and the platform address setting. lockedStart opens the init screen,
 * checks that it asks for the lock pattern for a result, then feeds back the given result code.
 * login fills in the id and password, drains the main looper and clicks the login button.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.action.MOAIntroAction;
import com.quaralia.mobileoa.action.MOASynDataAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import haibison.android.lockpattern.LockPatternActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOALoginActivityTest extends OaTestBase {

    static MOAInitActivity lockedStart(int result) {
        MOAInitActivity a = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
        Intent lock = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LockPatternActivity.class.getName(), lock.getComponent().getClassName());
        shadowOf(a).receiveResult(lock, result, null);
        return a;
    }

    @Test
    public void startRoutesByLoginStateAndGestureLock() {
        // Running the main looper three seconds past creation lets the init screen route. With
        // nobody logged in, it goes to the login screen.
        MOAInitActivity a = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MOALoginActivity.class.getName(), next(a));

        // Logged in with a pattern set, a passed check opens the main screen.
        loggedIn("u-001", "zhangsan");
        FrmLockPatternAction.setLockPattern("1478");
        assertEquals(MOAMainActivity.class.getName(), next(lockedStart(Activity.RESULT_OK)));
        // A failed check toasts a failure message and finishes the init screen.
        a = lockedStart(LockPatternActivity.RESULT_FAILED);
        assertEquals("手势密码验证失败", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // 忘记手势密码：退出登录，回到登录页
        a = lockedStart(Activity.RESULT_CANCELED);
        assertEquals(MOALoginActivity.class.getName(), next(a));
        assertEquals("0", FrmDBService.getConfigValue("MOAConfigKeys_ISLogin"));
    }

    static void login(MOALoginActivity a, String id, String psw) {
        ((EditText) a.findViewById(R.id.etLoginId)).setText(id);
        ((EditText) a.findViewById(R.id.etPsw)).setText(psw);
        // Runs pending main-thread work so the text changes are handled before the click.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void staffLogin() throws Exception {
        // A fresh login screen first opens the intro and records that the app has been opened.
        MOALoginActivity a = Robolectric.buildActivity(MOALoginActivity.class).setup().get();
        assertEquals(MOAIntroActivity.class.getName(), next(a));
        assertFalse(MOAIntroAction.isFirstOpenApp());

        // An empty password toasts that both fields are needed.
        login(a, "zhangsan", "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

        // A wrong password sets isowner to "0", which the wait uses as the sign that the attempt
        // finished. No screen opens and ISLogin is not "1".
        login(a, "zhangsan", "bad");
        waitFor(() -> "0".equals(FrmDBService.getConfigValue("isowner")));
        assertNull(next(a));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNotEquals("1", FrmDBService.getConfigValue("MOAConfigKeys_ISLogin"));

        // An unreachable local port makes the request fail, and the expected result is the timeout
        // toast. The address is then set back to the test server.
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", "http://127.0.0.1:1");
        login(a, "zhangsan", "111111");
        waitFor(() -> "网络请求超时".equals(ShadowToast.getTextOfLatestToast()));
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", server.url());

        // A correct login finishes the screen, opens the main one, and stores the user's guid and
        // display name.
        login(a, "zhangsan", "111111");
        waitFor(a::isFinishing);
        assertEquals(MOAMainActivity.class.getName(), next(a));
        assertEquals("u-001", MOABaseInfo.getUserGuid());
        assertEquals("张三", MOABaseInfo.getUserDisplayName());

        // 登录页按帐号找头像：本地通讯录同步后可查
        assertTrue(MOASynDataAction.synAll());
        assertEquals("u-002", new MOAContactAction(a).getUserGuidByLoginId("LiSi"));
    }

    @Test
    public void ownerLoginAndPlatformSettings() throws Exception {
        MOALoginActivity a = Robolectric.buildActivity(MOALoginActivity.class).setup().get();
        // Takes the intro screen started on creation, so the next check sees what the login opens.
        next(a);
        ((CheckBox) a.findViewById(R.id.cb_owner)).setChecked(true);
        // With the owner box checked, a name and a phone number log in as an owner. isowner
        // becomes "1", the owner URL is saved, and the password is stored through
        // MDUtil.authPassword rather than as typed.
        login(a, "赵业主", "13900000009");
        waitFor(a::isFinishing);
        assertEquals(MOAMainActivity.class.getName(), next(a));
        assertEquals("1", FrmDBService.getConfigValue("isowner"));
        assertEquals("/project/owner", FrmDBService.getConfigValue("ownerurl"));
        assertEquals(MDUtil.authPassword("13900000009"), FrmDBService.getConfigValue("MOAConfigKeys_Psw"));

        // The platform button opens MOASetPlatform, prefilled with the current address. Saving an
        // empty address toasts a prompt, and saving a new one makes it the platform URL.
        a.findViewById(R.id.ivSetPlatform).performClick();
        assertEquals(MOASetPlatform.class.getName(), next(a));
        MOASetPlatform p = Robolectric.buildActivity(MOASetPlatform.class).setup().get();
        EditText address = (EditText) p.findViewById(R.id.etAddress);
        assertEquals(server.url(), address.getText().toString());
        address.setText("");
        p.getNbBar().nbRightText.performClick();
        assertEquals("请输入平台地址", ShadowToast.getTextOfLatestToast());
        address.setText("http://10.0.0.5:8080");
        p.getNbBar().nbRightText.performClick();
        assertEquals("http://10.0.0.5:8080", MOABaseInfo.getPlatformURL());
    }
}
