/*
 * Stores the signed-in user's profile in config. setUserInfo reads seven strings from the
 * response's UserArea object, writes them under MOAConfigKeys_ keys together with the login id and
 * the password passed through MDUtil.authPassword, and finally sets MOAConfigKeys_ISLogin to "1".
 * Every field is read before anything is written, so a missing field throws before any config
 * value changes.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.google.gson.JsonObject;

/**
 * 该类主要是存储用户登陆后页面的信息
 * 
 * **/
public class MOALoginAction {
	
	public static void setUserInfo(Object object,String loginID,String psw)
	{
		JsonObject UserArea = ((JsonObject) object).getAsJsonObject("UserArea");
		
		String UserGuid = UserArea.get("UserGuid").getAsString();
		String DisplayName = UserArea.get("DisplayName").getAsString();
		String OUGuid = UserArea.get("OUGuid").getAsString();
		String OUName=UserArea.get("OUName").getAsString();
		String OAVersion=UserArea.get("OAVersion").getAsString();
		String PhotoUrl=UserArea.get("PhotoUrl").getAsString();
		String SequenceId=UserArea.get("SequenceId").getAsString();
		
		FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", UserGuid);
		// The same UserGuid is written under two keys.
		FrmDBService.setConfigValue("MOAConfigKeys_LoginPageUserGuid", UserGuid);
		FrmDBService.setConfigValue("MOAConfigKeys_SequenceId", SequenceId);
		FrmDBService.setConfigValue("MOAConfigKeys_DisplayName", DisplayName);
		FrmDBService.setConfigValue("MOAConfigKeys_OuGuid", OUGuid);
		FrmDBService.setConfigValue("MOAConfigKeys_OUName", OUName);
		FrmDBService.setConfigValue("MOAConfigKeys_OAVersion", OAVersion);
		FrmDBService.setConfigValue("MOAConfigKeys_PhotoUrl", PhotoUrl);
		FrmDBService.setConfigValue("MOAConfigKeys_LoginId", loginID);
		FrmDBService.setConfigValue("MOAConfigKeys_Psw", MDUtil.authPassword(psw));

		FrmDBService.setConfigValue("MOAConfigKeys_ISLogin", "1");

		}
}
