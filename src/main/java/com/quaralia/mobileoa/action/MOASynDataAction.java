/*
 * Synchronizes the app's module configuration and its contact directory, blocking the calling
 * thread. synAll runs both steps. synAppConfig downloads an XML feed, turns each Module start tag
 * into a MOAAppConfigModel by copying its attributes into same-named fields, and hands the list to
 * MOAMainPageAction. synContacts sends two JSON requests and passes the user and OU arrays to
 * MOAContactAction. Each step reports success as a boolean.
 */
package com.quaralia.mobileoa.action;

import android.util.Xml;

import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据同步：应用配置和通讯录（阻塞，勿在UI线程调用）
 */
public class MOASynDataAction {

    public static boolean synAll() {
        // The config result is stored first so that synContacts still runs when config sync fails;
        // synAll is true only when both succeed.
        boolean app = synAppConfig();
        return synContacts() && app;
    }

    /** 平台应用配置 androidphone.xml：&lt;Module moduleId=".." moduleName=".." .../&gt; */
    static boolean synAppConfig() {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(MOABaseInfo.getAppConfigUrl()).openConnection();
            // Both the connect and read timeouts are 10 seconds, which bounds how long a single
            // stall can block the caller.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            // Any status other than 200 returns false before parsing, so the app info already held
            // is left unchanged.
            if (con.getResponseCode() != 200) {
                return false;
            }
            List<MOAAppConfigModel> list = new ArrayList<MOAAppConfigModel>();
            InputStream in = con.getInputStream();
            try {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "utf-8");
                // The loop walks pull events until END_DOCUMENT; only Module start tags create
                // models, and every other element is passed over.
                for (int t = p.getEventType(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
                    if (t == XmlPullParser.START_TAG && "Module".equals(p.getName())) {
                        MOAAppConfigModel m = new MOAAppConfigModel();
                        for (int i = 0; i < p.getAttributeCount(); i++) {
                            // Each attribute name must match a public field of MOAAppConfigModel.
                            // An unknown name makes getField throw, the catch below returns false,
                            // and no list is applied.
                            MOAAppConfigModel.class.getField(p.getAttributeName(i)).set(m, p.getAttributeValue(i));
                        }
                        list.add(m);
                    }
                }
            } finally {
                // The stream is closed even when parsing throws.
                in.close();
            }
            // The list is applied only after the whole document has parsed.
            MOAMainPageAction.setAppInfo(list);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static boolean synContacts() {
        // Both requests are sent before either reply is checked.
        JsonObject ous = MOACommonAction.request(new JsonObject(), "Address_GetAllOUList_V6");
        JsonObject users = MOACommonAction.request(new JsonObject(), "Address_GetAllUserList_V6");
        // If either reply fails checkReturn, the contacts are left as they were.
        if (!MOACommonAction.checkReturn(ous, false, null) || !MOACommonAction.checkReturn(users, false, null)) {
            return false;
        }
        // The replies must carry UserArea.UserList and UserArea.OUList.
        MOAContactAction.setContacts(users.getAsJsonObject("UserArea").getAsJsonArray("UserList"),
                ous.getAsJsonObject("UserArea").getAsJsonArray("OUList"));
        return true;
    }
}
