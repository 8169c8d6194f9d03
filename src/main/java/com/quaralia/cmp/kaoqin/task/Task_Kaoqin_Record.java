/*
 * Fetches the current user's attendance records by posting the user GUID as GetKaoQinRecords and
 * turning the reply into a List of Model_KaoQinRecord. The list is parsed from
 * UserArea.KaoQinRecords with Gson only when ReturnInfo.Code and BusinessInfo.Code are both the
 * string "1". A null reply or any other code yields an empty list rather than null.
 */
package com.quaralia.cmp.kaoqin.task;

import com.quaralia.cmp.kaoqin.model.Model_KaoQinRecord;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Task_Kaoqin_Record extends BaseRequestor {

	public String date;

	@Override
	public Object execute() {
		// 准备参数
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
		JsonObject bs = MOACommonAction.request(paras, "GetKaoQinRecords",
				MOABaseInfo.getZXJGInterfaceURL());
		boolean isinvokeNormal = false;
		if (bs != null) {
			JsonObject ReturnInfo = bs.getAsJsonObject("ReturnInfo");
			JsonObject BusinessInfo = bs.getAsJsonObject("BusinessInfo");
			String ReturnCode = ReturnInfo.get("Code").getAsString();
			String BusinessCode = BusinessInfo.get("Code").getAsString();
			/**
			 * 如果返回"ReturnCode":"1"，代表webservice调用成功
			 */
			if ("1".equals(ReturnCode)) {
				/**
				 * 如果"BusinessCode": "1"代表业务调用正常
				 */
				if ("1".equals(BusinessCode)) {
					isinvokeNormal = true;
				}
			}
		}
		List<Model_KaoQinRecord> list;
		if (isinvokeNormal) {
			String jsonS = bs.getAsJsonObject("UserArea").get("KaoQinRecords")
					.toString();
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic element type, which Gson needs in
			// order to build Model_KaoQinRecord objects rather than untyped maps.
			list = gson.fromJson(jsonS,
					new TypeToken<List<Model_KaoQinRecord>>() {
					}.getType());
		} else {
			list = new ArrayList<Model_KaoQinRecord>();
		}
		return list;
	}

}
