/*
 * Trip plan queries and helpers. execute sends DateStr to the chosen Method and returns the
 * reply's UserArea object only when both status codes are "1". request and isOk are also used by
 * Task_AddTripPlan.
 */
package com.quaralia.cmp.tripplan.task;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 出差计划的查询 (Method: GetTripPlanList 按 DateStr, GetRegionList), 成功返回 UserArea, 否则 null
 */
public class Task_GetTripPlanData extends BaseRequestor {
    public String Method;
    public String DateStr;

    @Override
    public Object execute() {
        JsonObject paras = new JsonObject();
        // DateStr is added even when null, as with GetRegionList.
        paras.addProperty("DateStr", DateStr);
        JsonObject bs = request(paras, Method);
        return bs != null && isOk(bs) ? bs.getAsJsonObject("UserArea") : null;
    }

    static JsonObject request(JsonObject paras, String method) {
        // Adds the current user's GUID to the caller's paras object before sending.
        paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
        return MOACommonAction.request(paras, method, MOABaseInfo.getZXJGInterfaceURL());
    }

    /**
     * Both ReturnInfo.Code and BusinessInfo.Code must be "1"; either one alone is not enough.
     */
    static boolean isOk(JsonObject bs) {
        return "1".equals(bs.getAsJsonObject("ReturnInfo").get("Code").getAsString())
                && "1".equals(bs.getAsJsonObject("BusinessInfo").get("Code").getAsString());
    }
}
