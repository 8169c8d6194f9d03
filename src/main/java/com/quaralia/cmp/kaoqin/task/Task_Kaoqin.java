/*
 * Records an attendance check-in for the signed-in user. execute builds a JSON request with the
 * user GUID, the caller-set AttendLocation as CurrentArea, a fixed phone type and the app version
 * info. It posts this as WorkAttendance to the interface URL and returns whatever
 * MOACommonAction.checkReturn makes of the response. AttendLocation has to be assigned before the
 * task starts.
 */
package com.quaralia.cmp.kaoqin.task;

import android.util.Log;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

public class Task_Kaoqin extends BaseRequestor {
	public String AttendLocation;

	@Override
	public Object execute() {
		return KaoQing();
	}

	public Object KaoQing() {
		Log.i("avery", "KaoQing url=" + MOABaseInfo.getZXJGInterfaceURL());
		
		// 准备参数
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
		paras.addProperty("CurrentArea", AttendLocation);
		paras.addProperty("PhoneType", "安卓");
		paras.addProperty("PhoneModel", MOABaseInfo.getAppVersionInfo());

		JsonObject bs = MOACommonAction.request(paras, "WorkAttendance",
				MOABaseInfo.getZXJGInterfaceURL());
		Log.i("avery","KaoQing bs="+bs);
		return MOACommonAction.checkReturn(bs, false, null);
	}

}
