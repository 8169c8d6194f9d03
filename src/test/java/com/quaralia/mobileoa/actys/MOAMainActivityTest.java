/*
 * Tests the main tabbed screen for a logged-in user: the shell, the apps grid, contacts and user
 * details, recreation, and the reminders page, which is rendered as HTML in a WebView. setUp waits
 * until an alert count of 17 is saved, so each test starts with the badge data loaded, and
 * tearDown takes the activity through pause, stop and destroy. tab clicks a tab item and drains
 * the main looper. html reads the last HTML loaded into the reminders WebView, and count counts
 * how often a marker occurs in it.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.frgs.FrmMainAppFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.frgs.FrmMessageAlertsFragment;
import com.quaralia.webloader.BaseWebLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOAMainActivityTest extends OaTestBase {
    /**
     * Kept so that recreate and tearDown act on the same activity controller.
     */
    ActivityController<MOAMainActivity> ctl;
    MOAMainActivity a;
    ViewGroup tabs;

    @Before
    public void setUp() throws Exception {
        loggedIn("u-001", "zhangsan");
        FrmDBService.setConfigValue("MOAConfigKeys_DisplayName", "张三");
        ctl = Robolectric.buildActivity(MOAMainActivity.class).setup();
        a = ctl.get();
        tabs = (ViewGroup) a.findViewById(R.id.llTabbar);
        // The first tab's badge is expected to show this value.
        waitFor(() -> "17".equals(FrmDBService.getConfigValue("SYS_ALERT_MESSAGE")));
    }

    @After
    public void tearDown() {
        ctl.pause().stop().destroy();
    }

    void tab(int i) {
        tabs.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shellAppsAndContacts() throws Exception {
        assertEquals("17", ((TextView) tabs.getChildAt(0).findViewById(R.id.tabTips)).getText().toString());
        assertEquals("张三", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        a.findViewById(R.id.collectionItem).performClick();
        assertEquals(MOACollectionActivity.class.getName(), next(a));

        // A staff user sees nine apps. The first opens the to-do list with its page title, and the
        // ninth opens a web page under the server URL.
        GridView apps = (GridView) a.findViewById(R.id.gvApps);
        assertEquals(9, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(MOATodoListActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("待办事宜", it.getStringExtra("PAGE_TITLE"));
        apps.performItemClick(null, 8, 8);
        it = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebLoader.class.getName(), it.getComponent().getClassName());
        assertEquals(server.url() + "/web/notice.html", it.getStringExtra("PAGE_URL"));

        // With isowner "1" and the apps fragment reloaded, the grid drops to two apps. The
        // fragment is reached through the static FrmMainTabbarFragment.tabModels.
        FrmDBService.setConfigValue("isowner", "1");
        ((FrmMainAppFragment) FrmMainTabbarFragment.tabModels[1].fragment).load();
        assertEquals(2, apps.getAdapter().getCount());

        // Tab 2 hides the apps fragment and shows three contacts. The second row opens the details
        // of u-002, which show the name and a phone number.
        tab(2);
        assertTrue(FrmMainTabbarFragment.tabModels[1].fragment.isHidden());
        ListView contacts = (ListView) a.findViewById(R.id.lvContacts);
        assertEquals(3, contacts.getAdapter().getCount());
        contacts.performItemClick(null, 1, 1);
        it = shadowOf(a).getNextStartedActivity();
        assertEquals("u-002", it.getStringExtra("UserGuid"));
        MOAUserInfoShowActivity info = Robolectric.buildActivity(MOAUserInfoShowActivity.class, it).setup().get();
        assertEquals("李四", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tvDetail)).getText().toString().contains("13800000002"));

        // 重建（如旋转屏幕）后仍是一个页签栏，应用页是tabModels中的同一实例
        a = ctl.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.mainContent)).getChildCount());
        // The fragment is looked up by its class-name tag.
        assertSame(FrmMainTabbarFragment.tabModels[1].fragment, a.getFragmentManager().findFragmentByTag(FrmMainAppFragment.class.getName()));
    }

    String html() {
        WebView wv = (WebView) a.findViewById(R.id.moa_message_alert_webview);
        // Returns "" when the view is missing or nothing has been loaded yet, so waits that use
        // contains() keep polling.
        return wv == null || shadowOf(wv).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    static int count(String s, String part) {
        // Splitting with limit -1 keeps trailing empty parts, so n matches give n + 1 parts. For
        // example, "a x b x" split on "x" gives 3 parts, a count of 2. part is read as a regex.
        return s.split(part, -1).length - 1;
    }

    @Test
    public void remindersPagingNoRemindAndReload() throws Exception {
        tab(0);
        FrmMessageAlertsFragment f = (FrmMessageAlertsFragment) FrmMainTabbarFragment.tabModels[0].fragment;
        // The page indicator reads current</span>/total. 17 reminders fill page 1 with 15 blocks
        // and page 2 with 2.
        waitFor(() -> html().contains("1</span>/2"));
        assertEquals(15, count(html(), "message-block"));
        f.nextPage();
        waitFor(() -> html().contains("2</span>/2"));
        assertEquals(2, count(html(), "message-block"));
        // Going past the last page only shows a toast.
        f.nextPage();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

        // Takes the data-id of the two blocks on page 2 and marks both as no-remind, joined with
        // ';'. Afterwards 15 remain on a single page, the saved count drops to 15, and the second
        // id is gone from the HTML.
        Matcher m = Pattern.compile("data-id='([^']+)'").matcher(html());
        m.find();
        String ids = m.group(1);
        m.find();
        f.noReMind(ids + ";" + m.group(1));
        waitFor(() -> html().contains("1</span>/1"));
        assertEquals("15", FrmDBService.getConfigValue("SYS_ALERT_MESSAGE"));
        assertEquals(15, count(html(), "message-block"));
        assertFalse(html().contains("'" + m.group(1) + "'"));

        // 新的反馈到达：切回提醒页时重新加载第一页
        JsonObject p = new JsonObject();
        // Another user adds mail feedback with NoticeOtherUser "1" directly through the service,
        // and this user's badge then rises to 16.
        p.addProperty("UserGuid", "u-002");
        p.addProperty("MailGuid", "mail-01");
        p.addProperty("FeedBackContent", "明天开会");
        p.addProperty("NoticeOtherUser", "1");
        assertTrue(MOACommonAction.checkReturn(MOACommonAction.request(p, "Mail_AddFeedBack_V6"), false, null));
        tab(1);
        tab(0);
        waitFor(() -> html().contains("明天开会"));
        assertEquals("16", ((TextView) tabs.getChildAt(0).findViewById(R.id.tabTips)).getText().toString());

        // Clicking a reminder by its guid opens the mail detail screen for that mail.
        f.itemClick("mail-01");
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(MOAMailDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("mail-01", it.getStringExtra("MAILGUID"));

        // 本地还没有提醒数量时“不再提醒”：数量记为0
        FrmDBService.setConfigValue("SYS_ALERT_MESSAGE", "");
        m = Pattern.compile("data-id='([^']+)'").matcher(html());
        m.find();
        f.noReMind(m.group(1));
        waitFor(() -> "0".equals(FrmDBService.getConfigValue("SYS_ALERT_MESSAGE")));
    }
}
