/*
 * Sends a new trip plan to AddTripPlan. The public fields are copied into a JSON object under the
 * same names, the reply is checked with the shared success rule, and the result is always a
 * BSResultModel, never null.
 */
package com.quaralia.cmp.tripplan.task;

import com.google.gson.JsonObject;
import com.quaralia.cmp.tripplan.model.BSResultModel;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * 新增出差计划, 结果总是 BSResultModel
 */
public class Task_AddTripPlan extends BaseRequestor {
    public String StartTime;
    public String EndTime;
    public String WorkContent;
    public String AddPlanTime;
    public String Address;
    public String StartTimeHour;
    public String EndTimeHour;
    public String IsUseCar;
    public String IsSelfBTraveling;
    public String Area;
    public String TripPartners;
    public String TripPartnersGuid;

    @Override
    public Object execute() {
        // Each property name matches its field; Gson stores a null field as JSON null.
        JsonObject paras = new JsonObject();
        paras.addProperty("StartTime", StartTime);
        paras.addProperty("EndTime", EndTime);
        paras.addProperty("WorkContent", WorkContent);
        paras.addProperty("AddPlanTime", AddPlanTime);
        paras.addProperty("Address", Address);
        paras.addProperty("StartTimeHour", StartTimeHour);
        paras.addProperty("EndTimeHour", EndTimeHour);
        paras.addProperty("IsUseCar", IsUseCar);
        paras.addProperty("IsSelfBTraveling", IsSelfBTraveling);
        paras.addProperty("Area", Area);
        paras.addProperty("TripPartners", TripPartners);
        paras.addProperty("TripPartnersGuid", TripPartnersGuid);
        BSResultModel model = new BSResultModel();
        // request also adds UserGuid to paras before sending.
        JsonObject bs = Task_GetTripPlanData.request(paras, "AddTripPlan");
        // Success needs a reply with both codes equal to "1".
        model.result = bs != null && Task_GetTripPlanData.isOk(bs);
        // No reply gives a fixed network message; a failed reply uses its description; success
        // leaves message null.
        if (bs == null) {
            model.message = "网络异常，请稍后再试！";
        } else if (!model.result) {
            // A failed reply must contain BusinessInfo.Description.
            model.message = bs.getAsJsonObject("BusinessInfo").get("Description").getAsString();
        }
        return model;
    }
}
