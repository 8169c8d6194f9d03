/*
 * Static access to the IM tables for messages, recent conversations, groups and group members,
 * plus per-user names and guids kept in the frame config store. A conversation is keyed by an id
 * and a chat type, and CONV with conv() selects its messages. query turns every row into a map
 * from column name to string, with SQL NULL read as "", so callers can cast values to String
 * without null checks. saveMessage also adds the conversation to the recent list, which
 * getCurrentFriend reads back with the latest message of each conversation.
 */
package com.quaralia.mobileim.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.model.IMGroupMemberModel;
import com.quaralia.mobileim.model.IMRoomInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM本地数据。消息 IsShow "0" 未读；IsSend "2" 发送中、"1" 已发送、"0" 失败；FileState "1" 传输中。
 * 会话：单聊(ChatType "0")按对方SequenceId，群("1")、讨论组("2")按群id(Receiver_UserId)。
 */
public class ImDBFrameUtil {
	/**
	 * For groups and discussion groups, messages addressed to the group id; for one-to-one ("0"),
	 * messages to or from the peer, in both directions. Arguments are chat type, peer, peer, as
	 * built by conv.
	 */
	private static final String CONV = "ChatType=? and (Receiver_UserId=? or (ChatType='0' and Sender_UserId=?))";

	private static SQLiteDatabase db() {
		// Asks the open-helper singleton on every call; no handle is kept here.
		return IMDBOpenHelper.getInstance().getWritableDatabase();
	}

	private static String[] conv(String sequenceId, String chatType) {
		return new String[] { chatType, sequenceId, sequenceId };
	}

	private static List<Map<String, Object>> query(String sql, String... args) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor c = db().rawQuery(sql, args);
		while (c.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Every column is read as a string, numbers included; SQL NULL becomes "".
				map.put(c.getColumnName(i), c.getString(i) == null ? "" : c.getString(i));
			}
			list.add(map);
		}
		c.close();
		return list;
	}

	private static int count(String sql, String... args) {
		Cursor c = db().rawQuery(sql, args);
		// Meant for single-row aggregates such as count(*); it reads the first column of the first
		// row.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** 记下用户的Guid和姓名 */
	public static void saveUser(String sequenceId, String guid, String name) {
		// Null or empty values are skipped, so a stored guid or name is never blanked;
		// saveGroupMembers relies on this by passing a null guid.
		if (guid != null && guid.length() > 0) {
			FrmDBService.setConfigValue("IMUserGuid_" + sequenceId, guid);
		}
		if (name != null && name.length() > 0) {
			FrmDBService.setConfigValue("IMUserName_" + sequenceId, name);
		}
	}

	public static String getGuidBySequenceId(String sequenceId) {
		return FrmDBService.getConfigValue("IMUserGuid_" + sequenceId);
	}

	public static String getName(String sequenceId, String chatType) {
		String name;
		if ("0".equals(chatType)) {
			name = FrmDBService.getConfigValue("IMUserName_" + sequenceId);
		} else {
			List<Map<String, Object>> g = query("select GroupName from im_groups where GroupId=? and Type=?",
					sequenceId, chatType);
			name = g.isEmpty() ? "" : (String) g.get(0).get("GroupName");
		}
		// With no stored name, the id itself is returned, e.g. unknown user "u1" shows as "u1".
		return name.length() > 0 ? name : sequenceId;
	}

	/** 保存一条消息并把会话加入最近列表；MsgId已存在时不保存，返回false */
	public static boolean saveMessage(String msgId, String sender, String receiver, String sendTime, String content,
			String msgType, String isSend, String isShow, String chatType, String conversationId) {
		// A MsgId that is already stored returns false and changes nothing, including the recent
		// list.
		if (count("select count(*) from im_imessage where MsgId=?", msgId) > 0) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put("MsgId", msgId);
		cv.put("Sender_UserId", sender);
		cv.put("Receiver_UserId", receiver);
		cv.put("SendTime", sendTime);
		cv.put("Content", content);
		cv.put("MsgType", msgType);
		cv.put("IsSend", isSend);
		cv.put("IsShow", isShow);
		cv.put("ChatType", chatType);
		db().insert("im_imessage", null, cv);
		// The recent-list row is keyed by conversationId and chat type and added only once.
		if (count("select count(*) from im_friends where UserId=? and UserType=?", conversationId, chatType) == 0) {
			cv = new ContentValues();
			cv.put("UserId", conversationId);
			cv.put("UserType", chatType);
			db().insert("im_friends", null, cv);
		}
		return true;
	}

	/** state：发送结果；msgId为null时更新所有发送中的消息 */
	public static void updateSendState(String state, String msgId) {
		ContentValues cv = new ContentValues();
		cv.put("IsSend", state);
		// With a null msgId every message still at "2" gets the new state, e.g. "0" marks all
		// pending sends as failed.
		if (msgId == null) {
			db().update("im_imessage", cv, "IsSend='2'", null);
		} else {
			db().update("im_imessage", cv, "MsgId=?", new String[] { msgId });
		}
	}

	/** msgId为空时更新所有传输中的文件 */
	public static void updateFileState(String msgId, String state) {
		ContentValues cv = new ContentValues();
		cv.put("FileState", state);
		// Unlike updateSendState, an empty string is treated like null here.
		if (msgId == null || msgId.length() == 0) {
			db().update("im_imessage", cv, "FileState='1'", null);
		} else {
			db().update("im_imessage", cv, "MsgId=?", new String[] { msgId });
		}
	}

	public static int getUnReadCountByGuid(String sequenceId, String chatType) {
		String[] a = conv(sequenceId, chatType);
		// Unread means IsShow '0' within this conversation.
		return count("select count(*) from im_imessage where IsShow='0' and " + CONV, a[0], a[1], a[2]);
	}

	public static int getUnReadCount() {
		return count("select count(*) from im_imessage where IsShow='0'");
	}

	/**
	 * 会话消息，按Id升序。newer为false时取rowId之前(rowId为空取最新)的pageSize条，为true时取rowId之后的。
	 */
	public static List<Map<String, Object>> getImessageByGuid(String fromSequenceId, String rowId, int pageSize,
			boolean newer, String chatType) {
		String[] a = conv(fromSequenceId, chatType);
		if (rowId == null || rowId.length() == 0) {
			// With no rowId, older pages start from Long.MAX_VALUE, giving the newest rows, and
			// newer pages start after 0, giving the oldest.
			rowId = String.valueOf(newer ? 0 : Long.MAX_VALUE);
		}
		// For older pages the query sorts descending so the limit takes the rows just before
		// rowId. With Ids 1 to 10, rowId 8 and pageSize 3 it returns 7, 6, 5.
		List<Map<String, Object>> list = query("select * from im_imessage where " + CONV + " and Id"
				+ (newer ? ">" : "<") + "? order by Id " + (newer ? "asc" : "desc") + " limit ?", a[0], a[1], a[2],
				rowId, String.valueOf(pageSize));
		if (!newer) {
			// The reversal turns 7, 6, 5 into 5, 6, 7, so both directions return ascending Id.
			java.util.Collections.reverse(list);
		}
		return list;
	}

	public static List<Map<String, Object>> searchRecordImessage(String fromSequenceId, String key, String type) {
		// Only text messages (MsgType '0') match; key is a LIKE substring, so % and _ in it act as
		// wildcards.
		String[] a = conv(fromSequenceId, type);
		return query("select * from im_imessage where MsgType='0' and " + CONV + " and Content like ? order by Id",
				a[0], a[1], a[2], "%" + key + "%");
	}

	/** 标为已读 */
	public static void updateIsShow(String fromUserType, String fromSequenceId) {
		ContentValues cv = new ContentValues();
		cv.put("IsShow", "1");
		// Marks the whole conversation read; for one-to-one that includes messages in both
		// directions.
		db().update("im_imessage", cv, CONV, conv(fromSequenceId, fromUserType));
	}

	/** 从最近列表删除(均为null时清空)，记录保留并标为已读 */
	public static void deleteCurrentFriend(String fromSequenceId, String fromUserType) {
		// A null id clears the whole recent list and marks every message read, and fromUserType is
		// then ignored; no message rows are deleted in either case.
		if (fromSequenceId == null) {
			db().delete("im_friends", null, null);
			ContentValues cv = new ContentValues();
			cv.put("IsShow", "1");
			db().update("im_imessage", cv, null, null);
		} else {
			db().delete("im_friends", "UserId=? and UserType=?", new String[] { fromSequenceId, fromUserType });
			updateIsShow(fromUserType, fromSequenceId);
		}
	}

	/** 最近会话，每个会话取最后一条消息 */
	public static List<Map<String, Object>> getCurrentFriend() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : query("select UserId, UserType from im_friends")) {
			String id = (String) f.get("UserId"), type = (String) f.get("UserType");
			// The latest message comes from the older-page query with size 1; a conversation with
			// no messages is left out of the result but stays in im_friends.
			List<Map<String, Object>> last = getImessageByGuid(id, null, 1, false, type);
			if (last.isEmpty()) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fromSequenceId", id);
			map.put("fromUserType", type);
			map.put("fromName", getName(id, type));
			map.put("SendTime", last.get(0).get("SendTime"));
			map.put("Content", last.get(0).get("Content"));
			map.put("MsgType", last.get(0).get("MsgType"));
			list.add(map);
		}
		return list;
	}

	public static void delGroups() {
		// Only groups (Type '1') are removed; discussion groups stay.
		db().delete("im_groups", "Type='1'", null);
	}

	private static void saveGroup(String id, String name, String type) {
		// The delete before the insert keeps one row per id and type when the same group is saved
		// again.
		db().delete("im_groups", "GroupId=? and Type=?", new String[] { id, type });
		ContentValues cv = new ContentValues();
		cv.put("GroupId", id);
		cv.put("GroupName", name);
		cv.put("Type", type);
		db().insert("im_groups", null, cv);
	}

	public static void saveGroups(List<IMGroupInfoModel> groups) {
		if (groups != null) {
			for (IMGroupInfoModel g : groups) {
				saveGroup(g.GroupId, g.GroupName, "1");
			}
		}
	}

	public static void saveRooms(List<IMRoomInfoModel> rooms) {
		if (rooms != null) {
			for (IMRoomInfoModel r : rooms) {
				saveGroup(r.RoomId, r.RoomName, "2");
			}
		}
	}

	/** 群(Type "1")和讨论组("2")：GroupId, GroupName, Type */
	public static List<Map<String, Object>> getGroups() {
		// Type order lists groups '1' before discussion groups '2'.
		return query("select GroupId, GroupName, Type from im_groups order by Type, Id");
	}

	public static boolean isMyGroup(String groupId, String type) {
		return count("select count(*) from im_groups where GroupId=? and Type=?", groupId, type) > 0;
	}

	public static void saveGroupMembers(List<IMGroupMemberModel> members, String groupId, String type) {
		// Old members are cleared first, so a null list leaves the group with no members.
		db().delete("im_groupmembers", "GroupId=? and Type=?", new String[] { groupId, type });
		if (members == null) {
			return;
		}
		for (IMGroupMemberModel m : members) {
			ContentValues cv = new ContentValues();
			cv.put("MemberId", m.MemberId);
			cv.put("GroupId", groupId);
			cv.put("Card_Nname", m.Card_Nname);
			cv.put("IsManager", m.IsManager);
			cv.put("Type", type);
			db().insert("im_groupmembers", null, cv);
			// Also remembers each member's name for getName, leaving the stored guid alone.
			saveUser(m.MemberId, null, m.Card_Nname);
		}
	}

	/** 成员：MemberId, Card_Nname, IsManager */
	public static List<Map<String, Object>> getGroupMembers(String groupId, String type) {
		return query("select MemberId, Card_Nname, IsManager from im_groupmembers where GroupId=? and Type=? order by Id",
				groupId, type);
	}
}
