/*
 * Tests the leave-message list, detail and add screens against the inherited test server. It
 * covers keyword search, opening a detail page, long-press delete, paging with a load-more footer,
 * and adding with date and time pickers. Shared helpers poll the main looper until a condition
 * holds, make raw HTTP requests to seed or read server data, and read text views. Each test starts
 * as u-001, yet rows added for another user are counted in the list too.
 */
package com.quaralia.njjh.leavemessage;

import com.quaralia.AppTestBase;
import android.app.*;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.njjh.leavemessage.model.LeaveMessageModel;
import com.quaralia.resource.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.*;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NJJH_LeaveMessageListActivityTest extends AppTestBase {
    private NJJH_LeaveMessageListActivity a;
    private ListView lv;

    @Before
    public void setUp() throws Exception {
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", "u-001");
    }

    /**
     * Polls up to 200 times, each time sleeping 30 ms for background threads and advancing the
     * main looper by 100 ms, then asserts the condition. That is about 6 s of real waiting at
     * most.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /**
     * Sends a POST with the UTF-8 body when post is non-null, otherwise a GET. It returns the
     * whole response body read as a single token through the \A delimiter.
     */
    public static String fetch(String url, String post) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (post != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(post.getBytes("UTF-8"));
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private LeaveMessageModel row(int i) {
        return (LeaveMessageModel) lv.getAdapter().getItem(i);
    }

    private void open(int rows) throws Exception {
        a = Robolectric.buildActivity(NJJH_LeaveMessageListActivity.class).setup().get();
        lv = (ListView) a.findViewById(R.id.lv);
        search(null, rows);
    }

    /**
     * A null key only waits. Otherwise it types the key and presses search. The wait counts data
     * rows only, leaving out the footer.
     */
    private void search(String key, int rows) throws Exception {
        if (key != null) {
            ((EditText) a.findViewById(R.id.frmSearchText)).setText(key);
            a.findViewById(R.id.frmSearchButton).performClick();
        }
        waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == rows);
    }

    @Test
    public void searchOpenAndSwipeDelete() throws Exception {
        open(2);
        // Searching narrows the list to one row. A key that matches nothing yields no rows and a
        // toast, and an empty key brings both rows back.
        search("停水", 1);
        assertEquals("李四", row(0).Name);
        search("不存在的内容", 0);
        waitFor(() -> "搜索为空!".equals(ShadowToast.getTextOfLatestToast()));
        search("", 2);
        LeaveMessageModel first = row(0);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        NJJH_LeaveMessageDetailActivity d = Robolectric.buildActivity(NJJH_LeaveMessageDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("信息详情", text(d, R.id.tvWebTitle));
        // The detail screen loads the row's DetailUrl, and fetching that URL directly confirms the
        // server serves the expected text.
        assertEquals(first.DetailUrl, shadowOf((WebView) d.findViewById(R.id.wvWebLoader)).getLastLoadedUrl());
        assertTrue(fetch(first.DetailUrl, null).contains("工地东门下周一起临时封闭"));

        // Child 0 of the long-press menu deletes the row, so the other row moves up. Reopening
        // with one row shows that the deletion was stored.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四", row(0).Name);
        open(1);
    }

    @Test
    public void scrollingToTheEndLoadsPageTwo() throws Exception {
        // Adds 21 messages for another user through the server API, each answered with Code 1.
        // Together with the two existing rows that makes 23.
        for (int i = 0; i < 21; i++) {
            assertTrue(fetch(server.url() + "/ZXJGInterface/LeaveMessage_Add", "{\"paras\":{\"UserGuid\":\"u-002\",\"Content\":\"留言"
                    + i + "\",\"StartTime\":\"2030-01-01 08:00\",\"EndTime\":\"2030-01-01 09:00\"}}").contains("\"Code\":\"1\""));
        }
        // The first page holds 20 rows plus the footer at position 20, and clicking the footer
        // opens no detail screen.
        open(20);
        lv.performItemClick(null, 20, 20); // 点底部加载行：不打开详情
        assertNull(shadowOf(a).getNextStartedActivity());
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the last row is selected, the idle scroll state is reported directly, which loads
        // page two. That brings the count to 23 and removes the footer.
        a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> lv.getAdapter().getCount() == 23);
        assertEquals(0, lv.getFooterViewsCount());
    }

    @Test
    public void addWithThePickers() throws Exception {
        NJJH_LeaveMessageAddActivity add = Robolectric.buildActivity(NJJH_LeaveMessageAddActivity.class).setup().get();
        pick(add.tvStartTime, 9, 5);
        pick(add.tvEndTime, 11, 30);
        // Both fields show the chosen date and time in year-month-day hour:minute form.
        assertEquals("2030-01-02 09:05", text(add, R.id.tvStartTime));
        assertEquals("2030-01-02 11:30", text(add, R.id.tvEndTime));
        add.contentEt.setText("新的留言");
        add.getNbBar().nbRightText.performClick();
        waitFor(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        open(3);
        // After saving, the list has three rows with the new message first.
        assertEquals("张三 新的留言", row(0).Name + " " + row(0).Title);
    }

    /**
     * Clicks the field, sets a fixed date in the date dialog (its month argument is zero-based)
     * and confirms it, then sets and confirms the time in the time dialog that follows.
     */
    private static void pick(TextView v, int hour, int minute) {
        v.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 2);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
    }
}
