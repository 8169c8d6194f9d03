/*
 * Runs the main activity shell with its chat tab to check recent conversations, their unread
 * badges and the tab badge total. It covers the long-press mark-read and delete actions and
 * clearing all chats. It also covers group sync, including failures. Each test logs in with
 * login(0) beforehand and tears down the main controller afterwards, so every test must assign
 * main.
 */
package com.quaralia.mobileoa.frgs;

import com.quaralia.AppTestBase;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.quaralia.mobile.im.R;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.task.GetGroupInfoTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.actys.MOAMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.quaralia.mobileim.utils.ImDBFrameUtilTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMChatFragmentTest extends AppTestBase {
    private ActivityController<MOAMainActivity> main;

    @Before
    public void setUp() throws Exception {
        login(0);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /**
     * Forces a 480x800 measure and layout so the list creates its child rows. Without a layout
     * pass a ListView has no children to return.
     */
    private static View row(ListView lv, int i) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        return lv.getChildAt(i);
    }

    /**
     * Long-presses row i through the list's own listener, then clicks the popup menu entry at
     * index item.
     */
    private static void menu(ListView lv, int i, int item) {
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, i), i, i);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) pop.getContentView()).getChildAt(item).performClick();
    }

    @Test
    public void recentChatsShowUnreadBadgesMarkReadDeleteAndClear() {
        main = Robolectric.buildActivity(MOAMainActivity.class).setup();
        // Selects tab index 3, whose fragment is the chat fragment, and idles so that fragment is
        // attached.
        FrmMainTabbarFragment.mainTabbarFragment.tabbarItemClickListener(3);
        shadowOf(Looper.getMainLooper()).idle();
        IMChatFragment im = (IMChatFragment) FrmMainTabbarFragment.tabModels[3].fragment;
        // The first two messages share their second argument and merge into one conversation with
        // two unread. The third starts another conversation, which is listed first.
        IMChatAction.messageArrived(msg("a1", "1002", "1001", "0", "第一条"));
        IMChatAction.messageArrived(msg("a22", "1002", "1001", "0", "第二条[EM]5[/EM]"));
        IMChatAction.messageArrived(msg("b333", "1003", "1001", "0", "王五来了"));
        shadowOf(Looper.getMainLooper()).idle();

        ListView lv = (ListView) im.getView().findViewById(R.id.im_lv);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("王五", ((TextView) row(lv, 0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("1", ((TextView) row(lv, 0).findViewById(R.id.im_tvTips)).getText().toString());
        assertEquals("2", ((TextView) row(lv, 1).findViewById(R.id.im_tvTips)).getText().toString());
        TextView tabTips = (TextView) ((ViewGroup) main.get().findViewById(R.id.llTabbar)).getChildAt(3).findViewById(R.id.tabTips);
        // The tab badge sums the rows' unread counts: 1 + 2 = 3.
        assertEquals("3", tabTips.getText().toString());

        menu(lv, 1, 0);   // mark read
        // The row's badge hides and the tab total falls from 3 to 1.
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.im_tvTips).getVisibility());
        assertEquals("1", tabTips.getText().toString());
        menu(lv, 0, 1);   // delete
        // Deleting the last conversation with unread messages leaves one row and hides the tab
        // badge rather than showing 0.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(View.GONE, tabTips.getVisibility());

        // Child 1 of the side menu asks for confirmation. Confirming empties the list and the
        // stored current-friend list.
        im.onNBRight();
        PopupWindow side = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) side.getContentView()).getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, ImDBFrameUtil.getCurrentFriend().size());
    }

    @Test
    public void mainShellSyncsGroupsAndShowsStoredUnread() throws Exception {
        IMChatAction.messageArrived(msg("a1", "1002", "1001", "0", "第一条"));
        main = Robolectric.buildActivity(MOAMainActivity.class).setup();
        TextView tabTips = (TextView) ((ViewGroup) main.get().findViewById(R.id.llTabbar)).getChildAt(3).findViewById(R.id.tabTips);
        // A message stored before the shell starts is counted at startup, and the startup sync
        // records r-01 as a group of type 2. Both conditions are awaited together.
        waitFor(() -> "1".equals(tabTips.getText().toString()) && ImDBFrameUtil.isMyGroup("r-01", "2"));
        IMChatAction.messageArrived(msg("a22", "1002", "g-01", "1", "开会"));
        // The message to g-01 with type 1 raises the unread total to 2 and registers g-01 as type
        // 1, as checked below.
        assertEquals(2, ImDBFrameUtil.getUnReadCount());

        // 同步失败（服务器不可达、没有登录名）：报失败，已存的群组和讨论组都还在
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", "http://127.0.0.1:1");
        assertFalse(MOACommonAction.checkReturn(new GetGroupInfoTask(0, null).execute(), false, null));
        assertTrue(ImDBFrameUtil.isMyGroup("g-01", "1") && ImDBFrameUtil.isMyGroup("r-01", "2"));
        // An empty login ID with a fresh database helper also makes the sync report failure.
        FrmDBService.setConfigValue("MOAConfigKeys_LoginId", "");
        IMDBOpenHelper.cleanInstance();
        assertFalse(MOACommonAction.checkReturn(new GetGroupInfoTask(0, null).execute(), false, null));
        // Logging in again restores the config before teardown.
        login(0);
    }
}
