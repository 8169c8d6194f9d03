/*
 * Keeps a local copy of the contact directory in Frame_Contacts, replaces it in full from server
 * JSON and reads it back as MOAUserModel objects. db() creates the table when it is missing on
 * every call, so reads before any sync return empty results instead of failing. Department names
 * are looked up when contacts are synced and stored on each user row.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地通讯录（从服务端同步）
 */
public class MOAContactAction {
    /**
     * Order matters: query reads columns by position in this order, and the insert binds values in
     * this order followed by OUGuid.
     */
    static final String COLS = "UserGuid,LoginId,DisplayName,OUName,Title,Mobile,Tel,Email";

    public MOAContactAction(Context con) {
    }

    static SQLiteDatabase db() {
        SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
        // No column types are declared.
        db.execSQL("CREATE TABLE IF NOT EXISTS Frame_Contacts(" + COLS + ",OUGuid)");
        return db;
    }

    /** 用服务端的人员和部门列表替换本地通讯录 */
    public static synchronized void setContacts(JsonArray users, JsonArray ous) {
        // The department map is built before the transaction, so an error here leaves the table
        // untouched; a repeated OUGuid keeps the last name.
        Map<String, String> ouNames = new HashMap<String, String>();
        for (JsonElement e : ous) {
            JsonObject ou = e.getAsJsonObject();
            ouNames.put(ou.get("OUGuid").getAsString(), ou.get("OUName").getAsString());
        }
        SQLiteDatabase db = db();
        // Delete and inserts share one transaction: if any insert or JSON read throws,
        // endTransaction without success rolls back and the old contacts remain.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM Frame_Contacts");
            for (JsonElement e : users) {
                JsonObject u = e.getAsJsonObject();
                String ouGuid = str(u, "OUGuid");
                // A user whose OUGuid is not in the list gets an empty department name.
                String ouName = ouNames.containsKey(ouGuid) ? ouNames.get(ouGuid) : "";
                db.execSQL("INSERT INTO Frame_Contacts(" + COLS + ",OUGuid) VALUES(?,?,?,?,?,?,?,?,?)",
                        new String[]{str(u, "UserGuid"), str(u, "LoginId"), str(u, "DisplayName"), ouName,
                                str(u, "Title"), str(u, "Mobile"), str(u, "Tel"), str(u, "Email"), ouGuid});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static String str(JsonObject o, String key) {
        // A missing key or JSON null becomes "", so these columns never receive null from a sync.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public String getUserGuidByLoginId(String loginId) {
        // Login ids match without regard to case; the first match wins, and "" is returned when
        // none matches.
        Cursor c = db().rawQuery("SELECT UserGuid FROM Frame_Contacts WHERE lower(LoginId) = lower(?)", new String[]{loginId});
        String guid = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return guid;
    }

    public MOAUserModel getUserDetailByGuid(String userGuid) {
        // Returns null when no contact has this guid.
        List<MOAUserModel> list = query("WHERE UserGuid = ?", new String[]{userGuid});
        return list.isEmpty() ? null : list.get(0);
    }

    /** 全部人员，按部门排列 */
    public List<MOAUserModel> getAllUsers() {
        // Ordered by department guid, then by display name.
        return query("ORDER BY OUGuid, DisplayName", null);
    }

    synchronized List<MOAUserModel> query(String where, String[] args) {
        // where is appended after the FROM clause; args fill its placeholders, and null is passed
        // when it has none.
        Cursor c = db().rawQuery("SELECT " + COLS + " FROM Frame_Contacts " + where, args);
        List<MOAUserModel> list = new ArrayList<MOAUserModel>();
        while (c.moveToNext()) {
            MOAUserModel m = new MOAUserModel();
            m.UserGuid = c.getString(0);
            m.DisplayName = c.getString(2);
            m.OUName = c.getString(3);
            m.Title = c.getString(4);
            m.Mobile = c.getString(5);
            m.Tel = c.getString(6);
            m.Email = c.getString(7);
            list.add(m);
        }
        c.close();
        return list;
    }
}
