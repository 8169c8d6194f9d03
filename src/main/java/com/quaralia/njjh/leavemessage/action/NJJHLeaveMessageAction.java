/*
 * Turns a raw interface response into a list of leave-message models. It pulls the "List" array
 * out of the "UserArea" object and maps each element with Gson.
 */
package com.quaralia.njjh.leavemessage.action;

import com.quaralia.njjh.leavemessage.model.LeaveMessageModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NJJHLeaveMessageAction {

    /**
     * getWebInfoList:(获取接口中的数据). 
     * 
     * @param object 接口返回的数据
     * @return 留言列表，解析失败时为空列表
     */
    public static List<LeaveMessageModel> getWebInfoList(Object object) {
    	// Starts as an empty list, so a wrong response type, a missing "UserArea" or "List", or
    	// bad JSON returns this list rather than null.
    	List<LeaveMessageModel> list = new ArrayList<LeaveMessageModel>();
    	try {
    		// The cast throws when the response is not a JsonObject, and a missing member makes
    		// the chained getters fail; the catch below absorbs both.
    		JsonObject jsonObj = (JsonObject) object;
    		String listJson = jsonObj.getAsJsonObject("UserArea")
        			.getAsJsonArray("List").toString();
    		Gson gson = new Gson();
    		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
    		// LeaveMessageModel instances rather than generic maps.
    		list = gson.fromJson(listJson, new TypeToken<List<LeaveMessageModel>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
        return list;
    }

}
