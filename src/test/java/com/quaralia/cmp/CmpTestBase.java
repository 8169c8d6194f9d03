/*
 * Builds on the server setup in AppTestBase by setting user guid u-001 and a display name in
 * config. click searches a view tree depth first for a TextView with exactly the given text and
 * stops at the first one whose performClick returns true.
 */
package com.quaralia.cmp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.AppTestBase;
import com.quaralia.frame.core.db.service.FrmDBService;

import org.junit.Before;

/** stand-in server on, user 张三 (u-001) logged in */
public abstract class CmpTestBase extends AppTestBase {

    @Before
    public void loginZhangsan() {
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", "u-001");
        FrmDBService.setConfigValue("MOAConfigKeys_DisplayName", "张三");
    }

    public static boolean click(View v, String text) {
        boolean done = v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.performClick();
        // Only a ViewGroup is searched further, and the loop ends at the first child subtree that
        // reports a handled click.
        for (int i = 0; !done && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            done = click(((ViewGroup) v).getChildAt(i), text);
        }
        return done;
    }
}
