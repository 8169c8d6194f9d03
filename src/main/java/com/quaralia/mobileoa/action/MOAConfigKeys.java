/*
 * Constant keys, most prefixed MOAConfigKeys_, under which FrmDBService stores per-user and app
 * settings; the constants are names, not the stored values. quitLogin in MOACommonAction blanks
 * UserGuid, SequenceId, DisplayName, OuGuid, OuName, OAVersion, PhotoUrl, LoginId and Psw, and
 * sets ISLogin to "0". It leaves every other key here as it is.
 */
package com.quaralia.mobileoa.action;

/**
 * Mobile App配置常量
 * 
 * 
 */
public class MOAConfigKeys {
	public static final String UNREAD_MAIL = "com.quaralia.mobileoa.actys.MOAMailListActivity";
	// 待办的未读信息
	public static final String UNREAD_TODO = "com.quaralia.mobileoa.actys.MOATodoListActivity";
	/** 用户Guid */
	public static final String UserGuid = "MOAConfigKeys_UserGuid";
	/** 登陆页用户Guid */
	public static final String LoginPageUserGuid = "MOAConfigKeys_LoginPageUserGuid";
	/** 登陆接口 */
	public static final String Interface_Address = "MOAConfigKeys_Interface_Address";
	/** 用户姓名 */
	public static final String DisplayName = "MOAConfigKeys_DisplayName";
	/** 用户登陆帐号 */
	public static final String LoginId = "MOAConfigKeys_LoginId";
	/** 用户登陆密码 */
	public static final String Psw = "MOAConfigKeys_Psw";
	/** 用户部门Guid */
	public static final String OuGuid = "MOAConfigKeys_OuGuid";
	/** 用户部门名称 */
	public static final String OuName = "MOAConfigKeys_OUName";

	// -----------------------------------
	/** 签名 */
	public static final String WriteSign = "MOAConfigKeys_WriteSign";

	// ---------------获取IP地址信息-----------------
	public static final String SAVED_PLATFORM_ADDRESS = "MOAConfigKeys_SAVED_PLATFORM_ADDRESS";

	// -------------------接收消息提醒设置-----------------
	// 连接地址
	public static final String MQTT_URI = "MOAConfigKeys_MQTT_URI";
	// 声音设置
	public static final String MESSAGEPUSH_SET_SOUND = "MOAConfigKeys_MESSAGEPUSH_SET_SOUND";
	// 震动设置
	public static final String MESSAGEPUSH_SET_VIBA = "MOAConfigKeys_MESSAGEPUSH_MESSAGEPUSH_SET_VIBA";
	// 通知信息提醒
	public static final String MESSAGEPUSH_SET_NOTIFY = "MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY";
	// 小纸条消息接收设置
	public static final String MESSAGEPUSH_SET_MICRONEWRECEIVE = "MOAConfigKeys_MESSAGEPUSH_SET_MICRONEWRECEIVE";
	// 系统逾期提醒
	public static final String SYS_ALERT_MESSAGE = "SYS_ALERT_MESSAGE";
	// 发送消息的人
	public static final String OwnerKey = "owner";
	/**
	 * OwnerKey, OwnerUrl, IsOwner and SYS_ALERT_MESSAGE have no prefix, and ChatTo uses
	 * IMConfigKeys_, unlike the other keys here.
	 */
	public static final String OwnerUrl = "ownerurl";
	// 获取个人头像url
	public static final String PhotoUrl = "MOAConfigKeys_PhotoUrl";
	// 用户标识（Sequence）
	public static final String SequenceId = "MOAConfigKeys_SequenceId";
	// OA版本
	public static final String OAVersion = "MOAConfigKeys_OAVersion";
	// 登录标识
	public static final String ISLogin = "MOAConfigKeys_ISLogin";

	// 1为是群主，0为不是
	public static final String IsOwner = "isowner";

	// 1显示已读，0不显示
	public static final String ChatTo = "IMConfigKeys_IsChatTo";

}
