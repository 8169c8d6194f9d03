/*
 * Handles IM messages exchanged as JSON over one MQTT topic. Incoming text is kept only for chats
 * this user belongs to and stored through ImDBFrameUtil. It then either refreshes the open
 * IMChattingActivity or raises a notification. Outgoing text is stored first and then published
 * from a background thread with a short-lived MqttClient. The user's own id is the SequenceId
 * config value. messageArrived and connectionLost post their UI work to the main looper.
 */
package com.quaralia.mobileim.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobile.im.R;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.utils.DateUtils;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.action.MOAMessagePushAction;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.frgs.IMChatFragment;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.UUID;

/**
 * IM消息收发。消息为JSON，发布到主题EpointMsgClientTopic：
 * MsgId, From, FromName, FromGuid, To(对方SequenceId或群id), ChatType, Content, MsgType, SendTime
 */
public class IMChatAction {

	/**
	 * Returns "" when no sequence id is saved, and messageArrived then ignores every message.
	 */
	public static String mySequenceId() {
		return FrmDBService.getConfigValue(MOAConfigKeys.SequenceId);
	}

	private static int notifyId(String sequenceId, String userType) {
		// For example, type "0" and id "abc" hash the string "0/abc". showNotify and cancelNotify
		// must both build ids this way for a cancel to hit the right notification.
		return (userType + "/" + sequenceId).hashCode();
	}

	/** 取消会话的通知，均为null时取消全部 */
	public static void cancelNotify(String fromSequenceId, String fromUserType, Context con) {
		NotificationManager nm = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
		// A null sequence id clears every notification, whatever userType is.
		if (fromSequenceId == null) {
			nm.cancelAll();
		} else {
			nm.cancel(notifyId(fromSequenceId, fromUserType));
		}
	}

	/** 收到IM主题的消息：只保存发给自己(或自己所在群)的 */
	public static void messageArrived(String text) {
		JsonObject o;
		try {
			// Malformed JSON or text that is not an object is dropped silently.
			o = new JsonParser().parse(text).getAsJsonObject();
		} catch (Exception e) {
			return;
		}
		String me = mySequenceId();
		String from = get(o, "From"), to = get(o, "To"), chatType = get(o, "ChatType");
		String fromName = get(o, "FromName"), content = get(o, "Content");
		// Nothing is stored without an own id, and messages sent from this id are skipped.
		if (me.length() == 0 || me.equals(from)) {
			return;
		}
		final String conversation;
		// For chat type "0", the message must be addressed to this user and is filed under the
		// sender's id. Any other type treats To as a group id, kept only if isMyGroup accepts it.
		if ("0".equals(chatType)) {
			if (!me.equals(to)) {
				return;
			}
			conversation = from;
		} else {
			if (!ImDBFrameUtil.isMyGroup(to, chatType)) {
				return;
			}
			conversation = to;
			// Prefixes the sender's name and a full-width colon, the same format sendMessage
			// stores for this user's own group messages.
			content = fromName + "：" + content;
		}
		// Records the sender before the message is stored.
		ImDBFrameUtil.saveUser(from, get(o, "FromGuid"), fromName);
		// If saveMessage returns false, processing stops here, with no refresh, notification or
		// badge change.
		if (!ImDBFrameUtil.saveMessage(get(o, "MsgId"), from, to, get(o, "SendTime"), content, get(o, "MsgType"),
				"1", "0", chatType, conversation)) {
			return;
		}
		// Final copies so the posted Runnable can capture them.
		final String type = chatType;
		final String title = ImDBFrameUtil.getName(conversation, chatType);
		final String msg = content;
		// UI work runs on the main looper, whatever thread delivered the message.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				IMChattingActivity chatting = IMChattingActivity.current;
				// If this conversation is open in the foreground chat page, that page is refreshed
				// instead of raising a notification.
				if (chatting != null && chatting.isShowing(conversation, type)) {
					chatting.refresh();
				} else {
					showNotify(conversation, type, title, msg);
				}
				// The IM tab and unread badge are updated in both cases.
				refreshTab(null);
			}
		});
	}

	/** 连接断开：提示重连 */
	public static void connectionLost() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Passes "01" to receiveMessageAction instead of null.
				refreshTab("01");
			}
		});
	}

	/** 刷新IM页和角标 */
	public static void refreshTab(String type) {
		FrmMainTabbarFragment tab = FrmMainTabbarFragment.mainTabbarFragment;
		int index = MOABaseInfo.needWXX();
		// A negative index means there is no IM tab, so nothing is updated.
		if (index < 0) {
			return;
		}
		((IMChatFragment) FrmMainTabbarFragment.tabModels[index].fragment).receiveMessageAction(type);
		// receiveMessageAction runs even without the tab bar, but the badge changes only when the
		// bar exists. For example, 3 unread shows "3", and 0 shows "", which clears the badge.
		if (tab != null) {
			int n = ImDBFrameUtil.getUnReadCount();
			tab.changeTips(index, n > 0 ? "" + n : "");
		}
	}

	private static void showNotify(String conversation, String type, String title, String content) {
		MOASetMessagePushModel set = MOAMessagePushAction.getMessagePushSet();
		// When notifications are disabled, sound and vibration are suppressed too.
		if (!set.isNotifyEnable()) {
			return;
		}
		Context con = AppUtil.getApplicationContext();
		Intent intent = new Intent(con, IMChattingActivity.class);
		// The action is unique per conversation, for example "im/0/abc". Intent equality compares
		// actions but not extras, so PendingIntents sharing request code 4 stay separate for each
		// conversation.
		intent.setAction("im/" + type + "/" + conversation);
		intent.putExtra("fromSequenceId", conversation);
		intent.putExtra("fromName", title);
		intent.putExtra("type", type);
		Notification n = new NotificationCompat.Builder(con).setAutoCancel(true).setContentTitle(title)
				.setContentText(content).setTicker(title).setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.img_im_man).setContentIntent(PendingIntent.getActivity(con, 4, intent, 0))
				.build();
		// Sound and vibration are added to defaults after build, each only if the user's push
		// settings allow it.
		if (set.isSoundEnable()) {
			n.defaults |= Notification.DEFAULT_SOUND;
		}
		if (set.isVibaEnable()) {
			n.defaults |= Notification.DEFAULT_VIBRATE;
		}
		((NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId(conversation, type), n);
	}

	/**
	 * 发送文本(可含表情)消息：先存为发送中，再在后台发布，完成后更新发送状态并执行done(主线程)
	 */
	public static void sendMessage(String to, String chatType, String content, final Runnable done) {
		// The random id is both the MsgId in the payload and the key that updateSendState later
		// uses for the local row.
		final String msgId = UUID.randomUUID().toString();
		String me = mySequenceId(), myName = MOABaseInfo.getUserDisplayName();
		String time = DateUtils.getNow();
		JsonObject o = new JsonObject();
		o.addProperty("MsgId", msgId);
		o.addProperty("From", me);
		o.addProperty("FromName", myName);
		o.addProperty("FromGuid", MOABaseInfo.getUserGuid());
		o.addProperty("To", to);
		o.addProperty("ChatType", chatType);
		o.addProperty("Content", content);
		o.addProperty("MsgType", "0");
		o.addProperty("SendTime", time);
		// Stored before publishing so the chat page can show it at once. Group content gets this
		// user's name prefix, matching how messageArrived stores others' group messages. The
		// conversation key is the recipient id.
		ImDBFrameUtil.saveMessage(msgId, me, to, time, "0".equals(chatType) ? content : myName + "：" + content, "0",
				"2", "1", chatType, to);
		final String payload = o.toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Writes "1" when publishing succeeds and "0" when it fails. The chat page marks
				// rows whose IsSend is "0" as failed.
				ImDBFrameUtil.updateSendState(publish(payload) ? "1" : "0", msgId);
				if (done != null) {
					// done runs on the main thread only after the send state is written.
					new Handler(Looper.getMainLooper()).post(done);
				}
			}
		}).start();
	}

	private static boolean publish(String payload) {
		try {
			// Each publish uses a new client whose id is "im" plus the first 20 hex characters of
			// a dash-free UUID. That makes 22 characters, within MQTT 3.1's 23-character limit.
			MqttClient client = new MqttClient(MOABaseInfo.getMQTTserverIP(),
					"im" + UUID.randomUUID().toString().replace("-", "").substring(0, 20), new MemoryPersistence());
			MqttConnectOptions options = new MqttConnectOptions();
			// Connection timeout in seconds. A timeout throws, and the catch block reports it as
			// false.
			options.setConnectionTimeout(10);
			client.connect(options);
			// Published with QoS 1 (at least once) and not retained.
			client.publish(IM_CONSTANT.TOPIC, payload.getBytes("UTF-8"), 1, false);
			client.disconnect();
			client.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String get(JsonObject o, String key) {
		// A missing key or a JSON null both give "".
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
