/*
 * Opens one SQLite database per logged-in user, named from a fixed prefix plus the login id read
 * from config. On first creation it builds the message, friend, group and group-member tables.
 * getInstance lazily builds the shared helper, and cleanInstance closes and drops it. The next
 * getInstance call then opens the database for whichever login id is configured at that time.
 */
package com.quaralia.mobileim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;

public class IMDBOpenHelper extends SQLiteOpenHelper {

	public static final String DBNAME = "epointim";
	public static final int VERSION = 1;
	/**
	 * Shared helper. It is null until getInstance succeeds and null again after cleanInstance.
	 */
	public static IMDBOpenHelper instance = null;
	public static IMDBOpenHelper getInstance(){
		if(instance==null){
			String LoginId = FrmDBService.getConfigValue("MOAConfigKeys_LoginId");
			// Without a login id no helper is created and null is returned, so callers must check
			// the result. The next call tries again.
			if(TextUtils.isEmpty(LoginId)){
				Log.e("IM", "用户名获取失败，IM数据库初始化失败!");
				return null;
			}
			instance = new IMDBOpenHelper(AppUtil.getApplicationContext(),
					LoginId);
		}
		return instance;
	}
	
	public static void cleanInstance(){
		if(instance!=null){
			instance.close();
			instance=null;
		}
	}

	private IMDBOpenHelper(Context context, String username) {
		// Example: login id "u1" gives a database name made of the prefix, an underscore and "u1".
		super(context, DBNAME + "_" + username, null, VERSION);
		System.out.println("初始化IM数据库:"+DBNAME + "_" + username);
	}

	/**
	 * Runs only when the database file does not exist yet. Most columns are text; the Id columns
	 * are autoincrement integer keys.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table im_imessage(Id integer PRIMARY KEY autoincrement,"
				+ "MsgId text,"
				+ "Sender_UserId text,"
				+ "SendTime text,"
				+ "Receiver_UserId text,"
				+ "Content text,"
				+ "Duration text," 
				+ "MsgType text,"
				+ "IsSend text,"
				+ "IsShow text,"
				+ "FileSize text, "
				+ "FileState text,"
				+ "ChatType text)");
		db.execSQL("create table im_friends(Id integer PRIMARY KEY autoincrement,"
				+ "UserId text," + "UserType text)");
		db.execSQL("create table im_groups(Id integer PRIMARY KEY autoincrement,"
				+ "GroupId text," + "GroupName text," + "Introduction text,"
				+ "Notice text," + "JoinSetting text," + "CreatorId text,"
				+ "OwnerId text," + "OwneruserType text," + "Namepy text,"
				+ "Type text," + "CreateTime text)");
		
		db.execSQL("create table im_groupmembers(Id integer PRIMARY KEY autoincrement,"
				+ "MemberId text,"
				+ "GroupId text,"
				+ "IsManager text,"
				+ "LastRecvMsgId text,"
				+ "MsgHintSetting text,"
				+ "JoinTime text,"
				+ "ModifyCardByMng text,"
				+ "Card_Nname text,"
				+ "Card_Sex text,"
				+ "Card_NUMBER text,"
				+ "Card_EMAIL text,"
				+ "Card_REMARK,"
				+ "Type)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
