/*
 * Routes one JSON response to exactly one handler, checked in this order: a null object is a
 * network error, a ReturnInfo Code of "0" a server error, a BusinessInfo Code of "0" a business
 * error, and anything else success. Each error handler is optional; when one is absent a short
 * toast is shown instead, and without an activity nothing is shown. Callers build the flow with
 * the response and its handlers, then call dealFlow once.
 */
package com.quaralia.frame.action;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.controls.EpointToast;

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
    /**
     * Parsed response; null stands for a failed network call.
     */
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

    // 未给出的错误处理以提示代替
    public void dealFlow() {
        if (obj == null) {
            if (netError != null) {
                netError.deal();
            } else {
                toast("网络异常");
            }
        } else if ("0".equals(code(obj, "ReturnInfo"))) {
            if (serverError != null) {
                serverError.deal();
            } else {
                toast(description("ReturnInfo"));
            }
        } else if ("0".equals(code(obj, "BusinessInfo"))) {
            if (businessError != null) {
                businessError.deal(description("BusinessInfo"));
            } else {
                toast(description("BusinessInfo"));
            }
        } else if (business != null) {
            business.deal();
        }
    }

    private String description(String name) {
        // Called only after code found this section to be an object, so it can be read here; a
        // missing or JSON-null Description gives "".
        JsonElement d = obj.getAsJsonObject(name).get("Description");
        return d == null || d.isJsonNull() ? "" : d.getAsString();
    }

    private void toast(String msg) {
        if (activity != null) {
            EpointToast.showShort(activity, msg);
        }
    }

    private static String code(JsonObject o, String name) {
        // Returns null unless the section exists, is an object and has a Code, so a response
        // without these is never routed to an error handler.
        if (o.has(name) && o.get(name).isJsonObject() && o.getAsJsonObject(name).has("Code")) {
            return o.getAsJsonObject(name).get("Code").getAsString();
        }
        return null;
    }
}
