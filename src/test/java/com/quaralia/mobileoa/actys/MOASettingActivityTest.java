/*
 * Drives the settings screen and the screens it opens under Robolectric. It checks each list
 * item's target activity or toast, and the update check against a stub steered by the
 * stub.update.version system property. It also covers the feedback input and the push, theme,
 * gesture-lock and about screens. setUp seeds the user GUID and login ID in the config store
 * before any activity is built, and background results are awaited with the inherited waitFor.
 */
package com.quaralia.mobileoa.actys;

import com.quaralia.AppTestBase;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.actys.FrmInputActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOAMessagePushAction;
import com.quaralia.mobileoa.model.SetItem;
import com.quaralia.resource.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOASettingActivityTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", "u-001");
        FrmDBService.setConfigValue("MOAConfigKeys_LoginId", "zhangsan");
    }

    @After
    public void tearDown() {
        // Removing the property makes later update checks see no newer version again, so tests do
        // not depend on run order.
        System.clearProperty("stub.update.version");
    }


    /**
     * Finds the first adapter row whose SetItem title equals the given text and clicks it by
     * position with a null view. It fails the test when no row matches, so a renamed or hidden
     * item shows up as a failure.
     */
    private static void clickItem(Activity a, String title) {
        ListView lv = (ListView) a.findViewById(R.id.setListView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((SetItem) lv.getAdapter().getItem(i)).title.equals(title)) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        fail("no item " + title);
    }

    /**
     * Pops the next started intent from the shadow, so each call consumes one launch and expects
     * that a launch happened.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachItemOpensOrActs() throws Exception {
        MOASettingActivity a = Robolectric.buildActivity(MOASettingActivity.class).setup().get();
        // A user without the owner flag sees eight entries.
        assertEquals(8, ((ListView) a.findViewById(R.id.setListView)).getAdapter().getCount());
        clickItem(a, "消息推送");
        assertEquals(MOASettingMessagePushActivity.class.getName(), next(a));
        clickItem(a, "主题设置");
        assertEquals(MOAThemeSetActivity.class.getName(), next(a));
        clickItem(a, "安全设置");
        assertEquals(MOASecuritySettingActivity.class.getName(), next(a));
        clickItem(a, "意见反馈");
        assertEquals(FrmInputActivity.class.getName(), next(a));
        clickItem(a, "关于");
        assertEquals(MOAAboutActivity.class.getName(), next(a));
        // Cache cleanup shows its toast synchronously. Data sync below finishes in the background
        // and must be awaited, and its success writes a non-empty Key_Syn_Time.
        clickItem(a, "缓存清理");
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        clickItem(a, "数据同步");
        waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FrmDBService.getConfigValue("Key_Syn_Time").isEmpty());

        // With isowner set to 1, a freshly built screen shows only five entries with the theme
        // item first, so the list is decided when the activity is created.
        FrmDBService.setConfigValue("isowner", "1");
        MOASettingActivity owner = Robolectric.buildActivity(MOASettingActivity.class).setup().get();
        ListView lv = (ListView) owner.findViewById(R.id.setListView);
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals("主题设置", ((SetItem) lv.getAdapter().getItem(0)).title);
    }

    @Test
    public void updateNoneOfferedThenOfferedAndDownloaded() throws Exception {
        MOASettingActivity a = Robolectric.buildActivity(MOASettingActivity.class).setup().get();
        // With no stub.update.version set, the check reports that the installed build is already
        // the latest.
        clickItem(a, "软件更新");
        waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Setting 2.0 makes the stub offer a newer version. The dialog title carries it, and
        // accepting downloads the package to the path for 2.0 and fires an ACTION_VIEW install
        // intent, which is peeked rather than popped.
        System.setProperty("stub.update.version", "2.0");
        clickItem(a, "软件更新");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本V2.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(a).peekNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertTrue(new File(FrmUpdateAction.getUpdateFilePath("2.0")).length() > 0);

        // An unreachable platform address yields the same latest-version toast as having no
        // update. The toast reset is needed because the earlier toast with that text would
        // otherwise satisfy the wait at once.
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", "http://127.0.0.1:1");
        ShadowToast.reset();
        clickItem(a, "软件更新");
        waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackEmptyAndWithText() throws Exception {
        FrmInputActivity a = Robolectric.buildActivity(FrmInputActivity.class).setup().get();
        // Empty input is rejected synchronously with a toast.
        a.getNbBar().nbRightText.performClick();
        assertEquals("意见为空", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.inputItem)).setText("   ");
        // Whitespace-only text also counts as empty and the screen stays open, while real text
        // shows thanks and finishes it.
        a.getNbBar().nbRightText.performClick();
        waitFor(() -> "意见为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.inputItem)).setText("希望增加夜间模式");
        a.getNbBar().nbRightText.performClick();
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushThemeSecurityAndAboutScreens() throws Exception {
        MOASettingMessagePushActivity push = Robolectric.buildActivity(MOASettingMessagePushActivity.class).setup().get();
        CompoundButton notify = (CompoundButton) push.findViewById(R.id.swNotify);
        assertTrue(notify.isChecked());
        // The switch starts checked. One click stores 1 under the notify key, which the push
        // settings read back as notifications disabled.
        notify.performClick();
        assertEquals("1", FrmDBService.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY"));
        assertFalse(MOAMessagePushAction.getMessagePushSet().isNotifyEnable());

        MOAThemeSetActivity theme = Robolectric.buildActivity(MOAThemeSetActivity.class).setup().get();
        ((ListView) theme.findViewById(R.id.setListView)).performItemClick(null, 1, 1);
        // Clicking the second row of the theme list selects theme_black.
        assertTrue(ThemeConfig.isThemeSelected("theme_black"));

        // Clearing any saved pattern first makes the gesture switch start off, so the first click
        // asks for a new pattern.
        FrmLockPatternAction.cleanLockPattern();
        MOASecuritySettingActivity sec = Robolectric.buildActivity(MOASecuritySettingActivity.class).setup().get();
        CompoundButton gesture = (CompoundButton) sec.findViewById(R.id.swGesture);
        gesture.performClick();
        Intent create = shadowOf(sec).getNextStartedActivityForResult().intent;
        // The pattern comes back as a char array under EXTRA_PATTERN and is stored as the string
        // 0124. A second click on the switch removes it.
        shadowOf(sec).receiveResult(create, Activity.RESULT_OK, new Intent().putExtra("EXTRA_PATTERN", "0124".toCharArray()));
        assertEquals("0124", FrmLockPatternAction.getLockPattern());
        gesture.performClick();
        assertFalse(FrmLockPatternAction.hasSetLockPattern());

        MOAAboutActivity about = Robolectric.buildActivity(MOAAboutActivity.class).setup().get();
        assertEquals("版本V1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }
}
