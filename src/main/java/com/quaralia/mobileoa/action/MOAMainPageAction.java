/*
 * Keeps the modules shown on the main page in the Frame_AppInfo table and reads them back,
 * optionally filtered per user. setAppInfo replaces the stored rows. getAppConfigList maps each
 * row to a MOAAppConfigModel, and the two filtered getters build on it. All methods are static
 * synchronized on the same class, so none of them runs while another is in progress.
 */
package com.quaralia.mobileoa.action;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** 
 * 主页面应用配置操作
 *  
 */ 
public class MOAMainPageAction {
	public synchronized static void setAppInfo(List<MOAAppConfigModel> list)
	{
		SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
		
		//先删除
		if(list.size() > 0)
		{
			db.execSQL("delete from Frame_AppInfo");
			
			for(int i=0;i<list.size();i++)
			{
				MOAAppConfigModel m = list.get(i);
				db.execSQL("delete from Frame_AppInfo where ModuleId = ?",new String[] { m.moduleId});
				
				// The nine values must follow the table's column order, because the statement
				// names no columns.
				db.execSQL("INSERT INTO Frame_AppInfo VALUES(?,?,?,?,?,?,?,?,?)", 
						new String[]{m.moduleId,m.moduleName,m.type,m.className,m.packageName,m.imageUrl,m.webUrl,m.appUrl,m.params});
			}
		}	
		}
	
    
	public synchronized static List<MOAAppConfigModel> getAppConfigList()
	{
		// Column indexes 0 to 8 below follow the order of this SELECT. An empty table yields an
		// empty list.
		Cursor cursor=FrmDBOpenHelper.getInstance().getWritableDatabase().rawQuery("SELECT ModuleId,ModuleName,Type,ClassName,PackageName,ImageUrl,WebUrl,AppUrl,Params FROM Frame_AppInfo", null);
		List<MOAAppConfigModel> list = new ArrayList<MOAAppConfigModel>();
		MOAAppConfigModel m = null;
		while(cursor.moveToNext())
		{
			m = new MOAAppConfigModel();
			m.moduleId = cursor.getString(0);
			m.moduleName = cursor.getString(1);
			m.type = cursor.getString(2);
			m.className = cursor.getString(3);
			m.packageName = cursor.getString(4);
			m.imageUrl = cursor.getString(5);
			m.webUrl = cursor.getString(6);
			m.appUrl = cursor.getString(7);
			m.params = cursor.getString(8);
			list.add(m);
		}
		cursor.close();
		return list;
	}

	public synchronized static List<MOAAppConfigModel> getMainPageAppConfigList()
	{
		List<MOAAppConfigModel> shownList = new ArrayList<MOAAppConfigModel>();
		List<MOAAppConfigModel> list = MOAMainPageAction.getAppConfigList();
		MOAAppConfigModel m = null;
		for(int i=0; i<list.size(); i++){
			m = list.get(i);
			// Visibility is stored per user under the current UserGuid concatenated with the
			// ModuleId. For example, user "u1" and module "m7" give the key "u1m7".
			String key = FrmDBService.getConfigValue("MOAConfigKeys_UserGuid") + m.moduleId;
			String appConfigValue = FrmDBService.getConfigValue(key);
			// A value of "1" or an empty value shows the module. Any other value, such as "0",
			// hides it.
			if (appConfigValue.equals("1") || appConfigValue.equals("")) {
				shownList.add(m);
			}
		}
		
		return shownList;
	}
	

	public synchronized static List<MOAAppConfigModel> getYEZhuAppConfigList() {
		List<MOAAppConfigModel> shownList = new ArrayList<MOAAppConfigModel>();
		List<MOAAppConfigModel> list = MOAMainPageAction
				.getAppConfigList();
		MOAAppConfigModel m = null;
		for (int i = 0; i < list.size(); i++) {
			m = list.get(i);
			String key = FrmDBService.getConfigValue("MOAConfigKeys_UserGuid")
					+ m.moduleId;
			String appConfigValue = FrmDBService.getConfigValue(key);
			// Applies the same per-user filter as getMainPageAppConfigList. In addition, params
			// must be non-null JSON whose object contains the key YZShow. The value of YZShow is
			// not compared. Params that are not a JSON object make getAsJsonObject throw.
			if (appConfigValue.equals("1") || appConfigValue.equals("")) {
				if (m.params != null) {
					JsonObject paramsJson = new JsonParser()
							.parse(m.params).getAsJsonObject();
					if (paramsJson.has("YZShow")) {
						String yzShow = paramsJson.get("YZShow").getAsString();
						if (yzShow != null) {
							shownList.add(m);
						}
					}
				}
				
			}
		}

		return shownList;
}
}
