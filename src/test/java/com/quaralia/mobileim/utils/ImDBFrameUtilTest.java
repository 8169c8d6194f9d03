/*
 * Exercises the IM database layer through IMChatAction.messageArrived and ImDBFrameUtil: which
 * incoming messages are kept, unread counts, the recent-conversation list, paging, search and send
 * state. The static login and msg helpers are shared with the chat activity tests. login writes
 * one user's identity into the config store and resets the database helper, and msg builds one
 * JSON message. Each test starts logged in as the first user.
 */
package com.quaralia.mobileim.utils;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.model.IMGroupInfoModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ImDBFrameUtilTest {
    /**
     * Each row holds a login id, sequence id, display name and user guid, in the order login
     * writes them.
     */
    private static final String[][] USERS = {{"zhangsan", "1001", "张三", "u-001"}, {"lisi", "1002", "李四", "u-002"}};

    public static void login(int user) {
        FrmDBService.setConfigValue("MOAConfigKeys_LoginId", USERS[user][0]);
        FrmDBService.setConfigValue("MOAConfigKeys_SequenceId", USERS[user][1]);
        FrmDBService.setConfigValue("MOAConfigKeys_DisplayName", USERS[user][2]);
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", USERS[user][3]);
        // Called after the four config writes, so any helper built afterwards comes after the new
        // user is stored.
        IMDBOpenHelper.cleanInstance();
    }

    /**
     * FromName depends only on the sender: 1002 gets the second user's name, and anyone else gets
     * a third name. The send day is the MsgId length, so "m1" gives day 2 and "m5long" gives day
     * 6, which makes the group message the newest.
     */
    public static String msg(String id, String from, String to, String type, String content) {
        return String.format("{\"MsgId\":\"%s\",\"From\":\"%s\",\"FromName\":\"%s\",\"To\":\"%s\",\"ChatType\":\"%s\","
                + "\"Content\":\"%s\",\"MsgType\":\"0\",\"SendTime\":\"2024-05-0%d 10:00:00\"}",
                id, from, "1002".equals(from) ? "李四" : "王五", to, type, content, id.length());
    }

    @Before
    public void setUp() {
        login(0);
    }

    @Test
    public void keepsOnlyMessagesForThisUserAndCountsUnread() {
        // Only the first m1 counts. The repeat has the same MsgId, m2 is addressed to someone
        // else, m3 comes from this user, m4 is for a group not yet saved, and the non-JSON text is
        // dropped, leaving one unread message.
        IMChatAction.messageArrived(msg("m1", "1002", "1001", "0", "你好"));
        IMChatAction.messageArrived(msg("m1", "1002", "1001", "0", "你好"));     // same MsgId twice
        IMChatAction.messageArrived(msg("m2", "1002", "1003", "0", "not mine"));
        IMChatAction.messageArrived(msg("m3", "1001", "1002", "0", "my own echo"));
        IMChatAction.messageArrived(msg("m4", "1003", "g-01", "1", "not my group"));
        IMChatAction.messageArrived("not json");
        assertEquals(1, ImDBFrameUtil.getUnReadCount());

        // Once the group is saved, a message to it is kept and counts as unread.
        IMGroupInfoModel g = new IMGroupInfoModel();
        g.GroupId = "g-01";
        g.GroupName = "办公室群";
        ImDBFrameUtil.saveGroups(Collections.singletonList(g));
        IMChatAction.messageArrived(msg("m5long", "1003", "g-01", "1", "开会"));
        assertEquals(2, ImDBFrameUtil.getUnReadCount());

        // After sorting, the group conversation comes first. It is named after the group, and its
        // preview puts the sender's name and a full-width colon before the text.
        List<Map<String, Object>> recent = ListUtils.sortList(ImDBFrameUtil.getCurrentFriend());
        assertEquals(2, recent.size());
        assertEquals("办公室群", recent.get(0).get("fromName"));
        assertEquals("王五：开会", recent.get(0).get("Content"));

        // updateIsShow clears the unread messages of the one-to-one chat with 1002. Deleting the
        // group conversation removes it from the recent list and from the unread count, but its
        // message stays in history.
        ImDBFrameUtil.updateIsShow("0", "1002");
        assertEquals(0, ImDBFrameUtil.getUnReadCountByGuid("1002", "0"));
        ImDBFrameUtil.deleteCurrentFriend("g-01", "1");
        assertEquals(0, ImDBFrameUtil.getUnReadCount());
        assertEquals(1, ImDBFrameUtil.getCurrentFriend().size());
        assertEquals(1, ImDBFrameUtil.getImessageByGuid("g-01", "", 10, false, "1").size());
        // A null id and type delete every recent conversation.
        ImDBFrameUtil.deleteCurrentFriend(null, null);
        assertTrue(ImDBFrameUtil.getCurrentFriend().isEmpty());
    }

    @Test
    public void pagesSearchesAndResetsSendState() {
        // Twenty messages go to 1002 with state "2". One more goes to 1003 with the same text as
        // s7, to show that search stays within one peer.
        for (int i = 1; i <= 20; i++) {
            ImDBFrameUtil.saveMessage("s" + i, "1001", "1002", "2024-05-01 10:00:00", "消息" + i, "0", "2", "1", "0", "1002");
        }
        ImDBFrameUtil.saveMessage("x", "1001", "1003", "2024-05-01 10:00:00", "消息7", "0", "1", "1", "0", "1003");
        // The first row of the newest 15, which is s6 when rows run oldest first, becomes the
        // paging anchor.
        String id6 = (String) ImDBFrameUtil.getImessageByGuid("1002", "", 15, false, "0").get(0).get("Id");
        // Anchored at s6, 5 rows are older (s1 to s5). With the flag set and a limit of 99, 14
        // rows are newer (s7 to s20).
        assertEquals(5, ImDBFrameUtil.getImessageByGuid("1002", id6, 15, false, "0").size());
        assertEquals(14, ImDBFrameUtil.getImessageByGuid("1002", id6, 99, true, "0").size());
        // Search finds one row. "消息17" does not contain "消息7", and the matching message to 1003
        // belongs to another peer.
        assertEquals(1, ImDBFrameUtil.searchRecordImessage("1002", "消息7", "0").size());
        // s1 is marked sent. The null-id call then leaves s1 at "1" while the newest message, s20,
        // reads "0".
        ImDBFrameUtil.updateSendState("1", "s1");
        ImDBFrameUtil.updateSendState("0", null);
        List<Map<String, Object>> all = ImDBFrameUtil.getImessageByGuid("1002", "", 20, false, "0");
        assertEquals("1", all.get(0).get("IsSend"));
        assertEquals("0", all.get(19).get("IsSend"));
    }

    @Test
    public void dayLabelAndEmoticonIds() {
        // A time from today is shown as HH:mm only, and a past day as MM-dd.
        assertEquals(DateUtils.getNow().substring(11, 16), DateUtils.getDateDay(DateUtils.getNow()));
        assertEquals("05-01", DateUtils.getDateDay("2020-05-01 10:00:00"));
        // getId returns the number inside a token. It returns 0 for token 75 and for one written
        // with a leading zero.
        assertEquals(3, EmojDataUtils.getId("[EM]3[/EM]"));
        assertEquals(0, EmojDataUtils.getId("[EM]75[/EM]"));
        assertEquals(0, EmojDataUtils.getId("[EM]03[/EM]"));
    }
}
