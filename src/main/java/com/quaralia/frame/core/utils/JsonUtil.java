/*
 * Maps each JSON object in an array to an instance of the given class with Gson. An element is
 * first unwrapped when it holds an object under itemName. Elements that are not objects are
 * skipped.
 */
package com.quaralia.frame.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON数组转模型列表
 */
public class JsonUtil {

    //数组元素可直接是对象, 或以itemName包裹的对象
    public static List DocumentJson(com.google.gson.JsonArray array, Class c, String itemName) {
        // The list and class are raw types, so callers cast the elements themselves.
        List list = new ArrayList();
        Gson gson = new Gson();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                // With itemName "item", {"item":{...}} is replaced by its inner object. If the
                // field is missing or not an object, the outer object is mapped as is.
                if (o.has(itemName) && o.get(itemName).isJsonObject()) {
                    o = o.getAsJsonObject(itemName);
                }
                list.add(gson.fromJson(o, c));
            }
        }
        return list;
    }
}
