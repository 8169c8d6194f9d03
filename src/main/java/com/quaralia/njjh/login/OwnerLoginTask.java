/*
 * Sends the entered mobile number and user name to the "Login" method and returns the raw
 * response. Unlike the leave-message tasks, it adds no stored UserGuid. Rap mode picks the test
 * URL instead of the live one.
 */
package com.quaralia.njjh.login;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

public class OwnerLoginTask extends BaseRequestor {
    /**
     * Empty defaults mean fields left unset go out as empty strings, not JSON null.
     */
    public String Mobile = "";
    public String UserName = "";
    @Override
    public Object execute() {
        // 方法参数
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Mobile", Mobile);
        jsonObject.addProperty("UserName", UserName);
        Object obj;
        // 判断接口访问是否走本地Rap数据
        if (MOABaseInfo.IsRap) {
            obj = MOACommonAction.request(jsonObject, "Login",
                    MOABaseInfo.RapTestURL);
        } else {
            obj = MOACommonAction.request(jsonObject, "Login",
                    MOABaseInfo.getZXJGInterfaceURL());
        }
        return obj;
    }

}
