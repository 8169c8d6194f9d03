/*
 * Stand-in for the frame web service (SOAP CheckLogin against the seed users), held in memory.
 */
package com.quaralia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Frame web service (namespace http://tempuri.org/): the frame login FrmLoginAction calls. */
class FrameApi {
    static void register(final StubServer s) {
        s.soap("CheckLogin", props -> {
            String loginId = props.getOrDefault("LoginId", ""), psw = props.getOrDefault("Password", "");
            boolean ok = false;
            String desc = "用户名或密码错误";
            for (JsonElement e : s.seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("LoginId").getAsString().equalsIgnoreCase(loginId)
                        && u.get("Password").getAsString().equals(psw)) {
                    ok = true;
                    desc = "登录成功";
                }
            }
            return "<ReturnInfo><Status>true</Status><Description></Description></ReturnInfo>"
                    + "<UserArea><UserLogin>" + ok + "</UserLogin><Description>" + StubServer.escape(desc)
                    + "</Description></UserArea>";
        });
    }
}
