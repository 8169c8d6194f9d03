package com.quaralia.frame.actys;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.resource.R;
import com.quaralia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrmLoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        FrmDBService.setConfigValue("FrmConfigKeys_WebserviceUrl", server.url() + "/FrameService.asmx");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        for (int i = 0; i < 200 && !(ok = done.call()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ok);
    }

    private static void login(FrmLoginActivity a, String id, String psw) {
        ((EditText) a.findViewById(R.id.etLoginId)).setText(id);
        ((EditText) a.findViewById(R.id.etPsw)).setText(psw);
        a.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void initOpensLoginAndLoginChecksAccount() throws Exception {
        FrmInitActivity init = Robolectric.buildActivity(FrmInitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(FrmLoginActivity.class.getName(),
                shadowOf(init).getNextStartedActivity().getComponent().getClassName());

        final FrmLoginActivity a = Robolectric.buildActivity(FrmLoginActivity.class).setup().get();
        login(a, "", "");
        assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast());

        login(a, "zhangsan", "bad");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        login(a, "zhangsan", "111111");
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(FrmMainContentActivity.class.getName(), next[0].getComponent().getClassName());

        FrmLoginActivity again = Robolectric.buildActivity(FrmLoginActivity.class).setup().get();
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.etLoginId)).getText().toString());
        assertEquals("111111", ((EditText) again.findViewById(R.id.etPsw)).getText().toString());
    }
}
