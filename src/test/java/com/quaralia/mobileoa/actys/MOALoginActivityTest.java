package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.action.MOAIntroAction;
import com.quaralia.mobileoa.action.MOASynDataAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOALoginActivityTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static String next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    static void login(MOALoginActivity a, String id, String psw) {
        ((EditText) a.findViewById(R.id.etLoginId)).setText(id);
        ((EditText) a.findViewById(R.id.etPsw)).setText(psw);
        a.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void staffLogin() throws Exception {
        MOALoginActivity a = Robolectric.buildActivity(MOALoginActivity.class).setup().get();
        assertEquals(MOAIntroActivity.class.getName(), next(a));
        assertFalse(MOAIntroAction.isFirstOpenApp());

        login(a, "zhangsan", "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

        login(a, "zhangsan", "bad");
        waitFor(() -> "0".equals(FrmDBService.getConfigValue("isowner")));
        assertNull(next(a));
        assertNotEquals("1", FrmDBService.getConfigValue("MOAConfigKeys_ISLogin"));

        login(a, "zhangsan", "111111");
        waitFor(() -> a.isFinishing());
        assertEquals(MOAMainActivity.class.getName(), next(a));
        assertEquals("u-001", MOABaseInfo.getUserGuid());
        assertEquals("张三", MOABaseInfo.getUserDisplayName());
        assertEquals("1", FrmDBService.getConfigValue("MOAConfigKeys_ISLogin"));

        // 登录页按帐号找头像：本地通讯录同步后可查
        assertTrue(MOASynDataAction.synAll());
        assertEquals("u-002", new MOAContactAction(a).getUserGuidByLoginId("LiSi"));
    }

    @Test
    public void ownerLoginAndPlatformSettings() throws Exception {
        MOALoginActivity a = Robolectric.buildActivity(MOALoginActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.cb_owner)).setChecked(true);
        login(a, "赵业主", "13900000009");
        waitFor(() -> a.isFinishing());
        assertEquals(MOAMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", FrmDBService.getConfigValue("isowner"));
        assertEquals("/project/owner", FrmDBService.getConfigValue("ownerurl"));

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
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://10.0.0.5:8080", MOABaseInfo.getPlatformURL());
    }
}
