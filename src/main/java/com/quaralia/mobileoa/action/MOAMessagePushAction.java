/*
 * Turns push messages on one topic into status-bar notifications and stores the user's push
 * preferences. messageArrived drops a message if its topic differs, if notifications are switched
 * off in getMessagePushSet, or if its UserGuid is not the current user's. It then picks the title,
 * icon and target screen from the message Type field. setSingleItem writes a preference as "0" or
 * "1", and getMessagePushSet reads it back inverted.
 */
package com.quaralia.mobileoa.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOAMailDetailActivity;
import com.quaralia.mobileoa.actys.MOATodoListActivity;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.resource.R;

/**
 * 消息推送事件
 * 
 * 
 */
public class MOAMessagePushAction {
	public static final String MessagePushTopic = "EpointAllClientTopic";
	/**
	 * Used as the notification id and incremented after each post, so each notification gets its
	 * own id and does not replace an earlier one.
	 */
	private static int MessageID = 0;
	
	public static void messageArrived(String topic ,String message)
	{	
		
			//非消息推送主题则不作处理
			if(!topic.equals(MessagePushTopic)){
				return;
			}

			MOASetMessagePushModel model = getMessagePushSet();
			if(model.isNotifyEnable() != true ){
				return;
			}
			// Fields are taken from the XML message body through StringHelp.getXMLInFilterCData.
			String messageUserGuid = StringHelp.getXMLInFilterCData(message,"UserGuid");
			if(!messageUserGuid.equals(MOABaseInfo.getUserGuid()))
			{
				return;
			}
			
			String type = StringHelp.getXMLInFilterCData(message,"Type");
			String Content = StringHelp.getXMLInFilterCData(message,"Content");
			String MessageGuid = StringHelp.getXMLInFilterCData(message,"MessageGuid");
			
			//初始化
			Context con = AppUtil.getApplicationContext();
			String ticker = "新消息";
			int smallIcon = R.drawable.ico_notification_alert;
			int largeIcon = com.cat.R.drawable.ic_launcher;
			Intent intent = new Intent();
			// Setting a unique action makes each Intent unequal under Intent.filterEquals.
			// PendingIntent.getActivity therefore creates a new PendingIntent instead of reusing
			// an earlier one that holds a different MAILGUID.
			intent.setAction(System.currentTimeMillis()+"");
			
			//待办事宜
			if("1".equals(type))
			{
				ticker = "待办事宜";
				intent.setClass(con, MOATodoListActivity.class);
				smallIcon = R.drawable.ico_notification_todo;
			}else if("2".equals(type) || "3".equals(type)){
				if("2".equals(type))
				{
					ticker = "新邮件";
				}else
				{
					ticker = "邮件反馈";
				}
				
				if("2".equals(type))
				{
					smallIcon = R.drawable.ico_notification_mail;
				}else{
					smallIcon = R.drawable.ico_notification_reply;
				}
				
				intent.setClass(con, MOAMailDetailActivity.class);
				intent.putExtra("MAILGUID", MessageGuid);
				
			}
			NotificationManager mNotificationManager=(NotificationManager) con.getSystemService(
					Context.NOTIFICATION_SERVICE);
			PendingIntent pendingIntent=PendingIntent.getActivity(con, 3, intent, 0);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(con);
			builder.
			setAutoCancel(true).
			setContentTitle(ticker).
			setContentIntent(pendingIntent).
			setContentText(Content).
			setTicker(ticker).
			setWhen(System.currentTimeMillis()).				
			setSmallIcon(smallIcon).
			setLargeIcon(BitmapFactory.decodeResource(con.getResources(), largeIcon));
			Notification notification = builder.build();//获取构建好的Notification    
			// Sound and vibration together give DEFAULT_ALL. Only one of them gives just that
			// default. Neither leaves the defaults as the builder set them.
			if(model.isSoundEnable()&& model.isVibaEnable()){
				notification.defaults = Notification.DEFAULT_ALL;
			}else if (model.isSoundEnable() && !model.isVibaEnable())
			{
				notification.defaults = Notification.DEFAULT_SOUND;
			}else if(model.isVibaEnable() && !model.isSoundEnable()){
				notification.defaults = Notification.DEFAULT_VIBRATE;
			}
			// Assigning the flags replaces any flags set by the builder and keeps only
			// auto-cancel.
			notification.flags=Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(MessageID,notification);
			MessageID++;
		
	
	}
	
	/**
	 * 获取消息推送的信息
	 */
	public static MOASetMessagePushModel getMessagePushSet(){
			
		MOASetMessagePushModel model = new MOASetMessagePushModel();
		// A stored "1" means off, and any other stored value means on. For example, NOTIFY set to
		// "1" makes isNotifyEnable false, so messageArrived returns early.
		model.setNotifyEnable(!FrmDBService.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY").equals("1"));
		model.setSoundEnable(!FrmDBService.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_SOUND").equals("1"));
		model.setVibaEnable(!FrmDBService.getConfigValue("MOAConfigKeys_MESSAGEPUSH_MESSAGEPUSH_SET_VIBA").equals("1"));
		model.setMicroBackEnable(!FrmDBService.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_MICRONEWRECEIVE").equals("1"));
		
		return model;
		
		
	}
	
	
	
	/**
	 * Callers must pass the exact config key that getMessagePushSet reads, including
	 * MOAConfigKeys_MESSAGEPUSH_MESSAGEPUSH_SET_VIBA for vibration. Enabling stores "0" and
	 * disabling stores "1".
	 */
	public static void setSingleItem(String key,boolean  enable)
	{
		FrmDBService.setConfigValue(key, enable?"0":"1");
	}
}
