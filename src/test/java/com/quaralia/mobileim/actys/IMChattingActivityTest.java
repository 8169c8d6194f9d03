/*
 * Drives the IM chat screens end to end under Robolectric, with an MQTT broker on the local
 * machine. One user sends, the test captures what the broker carries, switches the logged-in user
 * and feeds that payload to the client callback as if it had arrived. The helpers follow that
 * order: open builds a chat with a peer, send types, clicks and blocks until the broker echoes the
 * text and the database marks it sent, and arrive injects a payload and drains the main looper.
 * The other tests cover emoticon input, history paging with search, and group member lists.
 */
package com.quaralia.mobileim.actys;

import com.quaralia.AppTestBase;
import android.app.*;
import android.content.*;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.*;

import com.quaralia.frame.action.FrmMqttMessageCallback;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobile.im.R;
import com.quaralia.mobileim.commonview.IMEmoticonsEditText;
import com.quaralia.mobileim.utils.ImDBFrameUtil;

import org.eclipse.paho.client.mqttv3.*;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;
import java.util.concurrent.*;

import static com.quaralia.mobileim.utils.ImDBFrameUtilTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMChattingActivityTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // Points the app at the local broker that the exchange test also subscribes to.
        FrmDBService.setConfigValue("MOAConfigKeys_MQTT_URI", "tcp://127.0.0.1:1883");
        // Each test starts as the first user of ImDBFrameUtilTest.USERS, sequence id 1001.
        login(0);
    }


    /**
     * Builds a fully set-up chat with one peer. Type "0" is the one-to-one chat type used
     * throughout, as opposed to "1" for group messages in the database tests.
     */
    private static IMChattingActivity open(String id, String name, String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IMChattingActivity.class);
        i.putExtra("fromSequenceId", id).putExtra("fromName", name).putExtra("type", type);
        return Robolectric.buildActivity(IMChattingActivity.class, i).setup().get();
    }

    // sends, waits for the broker to carry it and the sender to mark it sent, then leaves the chat
    private static String send(IMChattingActivity a, String to, String text, LinkedBlockingQueue<String> wire) throws Exception {
        ((EditText) a.findViewById(R.id.im_chat_et)).setText(text);
        a.findViewById(R.id.im_chat_send).performClick();
        String payload;
        // The subscription can pick up other traffic, so payloads are skipped until one contains
        // the sent text. Each wait is capped at ten seconds, and a timeout yields null, which
        // fails the assertion.
        do {
            payload = wire.poll(10, TimeUnit.SECONDS);
            assertNotNull(payload);
        } while (!payload.contains(text));
        // The broker having the payload does not mean the local row was updated. The wait also
        // requires the newest stored message for this peer to show IsSend "1".
        waitFor(() -> "1".equals(ImDBFrameUtil.getImessageByGuid(to, "", 1, false, "0").get(0).get("IsSend")));
        a.finish();
        return payload;
    }

    private static void arrive(String payload) throws Exception {
        // Calls the app's MQTT callback directly with the captured bytes on the IM topic. The
        // bytes are encoded as UTF-8, matching how the listener decoded them.
        new FrmMqttMessageCallback().messageArrived("EpointMsgClientTopic", new MqttMessage(payload.getBytes("UTF-8")));
        // Runs whatever the callback posted to the main thread before the assertions read any
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoUsersExchangeMessagesThroughTheBroker() throws Exception {
        final LinkedBlockingQueue<String> wire = new LinkedBlockingQueue<String>();
        // A second client with a time-based unique id listens on the IM topic and queues every
        // payload, so the test sees exactly what the app published.
        MqttClient device = new MqttClient("tcp://127.0.0.1:1883", "imtest" + System.nanoTime(), new MemoryPersistence());
        device.connect();
        device.subscribe("EpointMsgClientTopic", 1, (t, m) -> wire.add(new String(m.getPayload(), "UTF-8")));
        // The finally block disconnects and closes the listening client even when an assertion
        // fails.
        try {
            IMChattingActivity zs = open("1002", "李四", "0");
            // The first user sends 1002 a text holding an emoticon token. The raw payload is kept
            // so it can be delivered to the second user.
            String payload = send(zs, "1002", "你好[EM]3[/EM]", wire);

            // Switches to user 1002, and login clears the IM database helper instance so it is
            // rebuilt for that user.
            login(1);
            arrive(payload);
            // Receiving the message must list the sender in the recent conversations under the
            // sender's display name, give one unread message and post a notification titled with
            // that name.
            assertEquals("张三", ImDBFrameUtil.getCurrentFriend().get(0).get("fromName"));
            assertEquals(1, ImDBFrameUtil.getUnReadCount());
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals("张三", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());

            // Opening the chat with the sender must show both messages, clear the unread count and
            // remove the notification.
            IMChattingActivity ls = open("1001", "张三", "0");
            waitFor(() -> ((ListView) ls.findViewById(R.id.im_chat_lv)).getAdapter().getCount() == 2);
            assertEquals(0, ImDBFrameUtil.getUnReadCount());
            assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
            // The second user replies, and the reply travels back by the same capture-and-arrive
            // route.
            String reply = send(ls, "1001", "收到", wire);

            // Back as the first user, the reply makes one unread message from 1002, and the
            // conversation holds both messages.
            login(0);
            arrive(reply);
            assertEquals(1, ImDBFrameUtil.getUnReadCountByGuid("1002", "0"));
            assertEquals(2, ImDBFrameUtil.getImessageByGuid("1002", "", 10, false, "0").size());
        } finally {
            device.disconnect();
            device.close();
        }
    }

    @Test
    public void emoticonsInsertAndDeleteAsWholeTokens() {
        IMChattingActivity a = open("1002", "李四", "0");
        IMEmoticonsEditText et = (IMEmoticonsEditText) a.findViewById(R.id.im_chat_et);
        // Opens the emoticon panel. Clicking grid position 2 inserts the token for emoticon 3, as
        // the expected text shows.
        a.findViewById(R.id.im_chat_emote).performClick();
        GridView grid = (GridView) a.findViewById(R.id.emotionbar_gv_display);
        grid.performItemClick(null, 2, 2);
        // A plain character is typed after the first token, and the cursor moves to the end so the
        // next insert lands after it.
        et.getText().append("x");
        et.setSelection(et.length());
        ((RadioGroup) a.findViewById(R.id.emotionbar_rg_inner)).check(R.id.emotionbar_rb_emoji);
        // The emoji tab just selected holds 20 items, and its first item inserts token 55.
        assertEquals(20, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // Each token stays in the text as its tag form but carries one ImageSpan, so two tokens
        // give two spans.
        assertEquals("[EM]3[/EM]x[EM]55[/EM]", et.getText().toString());
        assertEquals(2, et.getText().getSpans(0, et.length(), ImageSpan.class).length);
        View delete = a.findViewById(R.id.emotionbar_iv_delete);
        // Delete removes the whole last token, not one character. The next two presses remove the
        // x and then the first token, leaving nothing.
        delete.performClick();
        assertEquals("[EM]3[/EM]x", et.getText().toString());
        delete.performClick();
        delete.performClick();
        assertEquals("", et.getText().toString());
    }

    @Test
    public void historyPagesRecordSearchAndOnlineState() throws Exception {
        // Twenty messages from 1002 to 1001, h1 to h20, all sharing one send time.
        for (int i = 1; i <= 20; i++) {
            ImDBFrameUtil.saveMessage("h" + i, "1002", "1001", "2024-05-01 10:00:00", "消息" + i, "0", "1", "1", "0", "1002");
        }
        IMChattingActivity a = open("1002", "李四", "0");
        ListView lv = (ListView) a.findViewById(R.id.im_chat_lv);
        // The counts include the header row that getView(0) returns below: 16 is 15 messages plus
        // the header, and after loading more, 21 is all 20 plus the header.
        waitFor(() -> lv.getAdapter().getCount() == 16);
        TextView status = (TextView) a.findViewById(R.id.im_chat_status);
        // The status line is expected to say that the peer is online.
        waitFor(() -> "对方在线".equals(status.getText().toString()));
        // Position 0 of the HeaderViewListAdapter is the header, and clicking it loads the earlier
        // messages.
        View more = ((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv);
        more.performClick();
        waitFor(() -> lv.getAdapter().getCount() == 21);

        // The right navbar text opens search. Searching "消息7" matches only h7, because "消息17" does
        // not contain that substring; with the header, that gives two rows with the match at
        // position 1.
        a.getNbBar().nbRightText.performClick();
        ((EditText) a.findViewById(R.id.im_search_et)).setText("消息7");
        a.findViewById(R.id.im_search_btn).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("消息7", ((Map<?, ?>) lv.getAdapter().getItem(1)).get("Content"));
    }

    @Test
    public void groupsAndMembersShow() throws Exception {
        // The group list is expected to show two entries, a group and a discussion group, each
        // with its kind in brackets before the name.
        IMGroupsActivity a = Robolectric.buildActivity(IMGroupsActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.im_groups_lv);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("[群] 办公室群", lv.getAdapter().getItem(0));
        assertEquals("[讨论组] 项目讨论组", lv.getAdapter().getItem(1));
        // Clicking the first group shows a progress dialog while members load, and the wait ends
        // when a different dialog replaces it.
        lv.performItemClick(null, 0, 0);
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The member dialog marks the administrator after the name. Choosing the second member
        // starts a chat with id 1002.
        assertEquals("张三（管理员）", shadowOf(d).getItems()[0]);
        assertEquals("李四", shadowOf(d).getItems()[1]);
        shadowOf(d).clickOnItem(1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("1002", next.getStringExtra("fromSequenceId"));
    }
}
