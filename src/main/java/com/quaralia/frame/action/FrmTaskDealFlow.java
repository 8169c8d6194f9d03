package com.quaralia.frame.action;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.frame.core.app.BaseActivity;

/**
 * 按ReturnInfo/BusinessInfo分派接口返回
 */
public class FrmTaskDealFlow {

    public interface BusinessOperation {
        void deal();
    }

    public interface BusinessErrorOperation {
        void deal(String msg);
    }

    public interface NetErrorOperation {
        void deal();
    }

    public interface ServerErrorOperation {
        void deal();
    }

    private BaseActivity activity;
    private JsonObject obj;
    private BusinessOperation business;
    private BusinessErrorOperation businessError;
    private NetErrorOperation netError;
    private ServerErrorOperation serverError;

    public FrmTaskDealFlow(BaseActivity activity, JsonObject obj, BusinessOperation business,
                           BusinessErrorOperation businessError, NetErrorOperation netError,
                           ServerErrorOperation serverError) {
        this.activity = activity;
        this.obj = obj;
        this.business = business;
        this.businessError = businessError;
        this.netError = netError;
        this.serverError = serverError;
    }

    public void dealFlow() {
        if (obj == null) {
            if (netError != null) {
                netError.deal();
            }
        } else if ("0".equals(code(obj, "ReturnInfo"))) {
            if (serverError != null) {
                serverError.deal();
            }
        } else if ("0".equals(code(obj, "BusinessInfo"))) {
            if (businessError != null) {
                JsonElement d = obj.getAsJsonObject("BusinessInfo").get("Description");
                businessError.deal(d == null || d.isJsonNull() ? "" : d.getAsString());
            }
        } else if (business != null) {
            business.deal();
        }
    }

    private static String code(JsonObject o, String name) {
        if (o.has(name) && o.get(name).isJsonObject() && o.getAsJsonObject(name).has("Code")) {
            return o.getAsJsonObject(name).get("Code").getAsString();
        }
        return null;
    }
}
