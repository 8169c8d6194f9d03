/*
 * Follows the start-up screen into the login screen, then checks login with empty input, a wrong
 * password and a correct one against the test server. It also checks that a new login screen is
 * refilled with the saved credentials.
 */
package com.quaralia.frame.actys;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quaralia.AppTestBase;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.resource.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrmLoginActivityTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // Login requests go to the FrameService path on the test server.
        FrmDBService.setConfigValue("FrmConfigKeys_WebserviceUrl", server.url() + "/FrameService.asmx");
    }

    private static void login(FrmLoginActivity a, String id, String psw) {
        ((EditText) a.findViewById(R.id.etLoginId)).setText(id);
        ((EditText) a.findViewById(R.id.etPsw)).setText(psw);
        a.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void initOpensLoginAndLoginChecksAccount() throws Exception {
        FrmInitActivity init = Robolectric.buildActivity(FrmInitActivity.class).setup().get();
        // Advances the main looper clock by one second so the start-up screen's delayed launch of
        // the login screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(FrmLoginActivity.class.getName(),
                shadowOf(init).getNextStartedActivity().getComponent().getClassName());

        final FrmLoginActivity a = Robolectric.buildActivity(FrmLoginActivity.class).setup().get();
        // Empty fields are refused locally, so the toast is checked at once without waiting.
        login(a, "", "");
        assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast());

        login(a, "zhangsan", "bad");
        // The wrong-password toast appears only after the server reply, hence the wait.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        login(a, "zhangsan", "111111");
        // An array lets the lambda keep the intent; getNextStartedActivity removes it from the
        // queue, so the one returned must be held on to.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(FrmMainContentActivity.class.getName(), next[0].getComponent().getClassName());

        // A fresh login screen is filled with the id and password saved by the successful login.
        FrmLoginActivity again = Robolectric.buildActivity(FrmLoginActivity.class).setup().get();
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.etLoginId)).getText().toString());
        assertEquals("111111", ((EditText) again.findViewById(R.id.etPsw)).getText().toString());
    }
}
