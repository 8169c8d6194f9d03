/*
 * Reads and writes string settings in Frame_Config through the shared FrmDBOpenHelper. Both
 * methods are synchronized on the class, so reads and writes never overlap within the process.
 */
package com.quaralia.frame.core.db.service;

import android.database.Cursor;

import com.quaralia.frame.core.db.FrmDBOpenHelper;

/**
 * 键值配置读写
 */
public class FrmDBService {

    //未设置时返回""
    public static synchronized String getConfigValue(String key) {
        Cursor c = FrmDBOpenHelper.getInstance().getWritableDatabase().rawQuery(
                "SELECT ConfigValue FROM Frame_Config WHERE ConfigKey = ?", new String[]{key});
        try {
            // A missing row and a stored SQL NULL both fall through to "".
            if (c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
            return "";
        } finally {
            // The finally block closes the cursor on both return paths.
            c.close();
        }
    }

    public static synchronized void setConfigValue(String key, String value) {
        // Replaces any row that has the same key. A null value is stored as "", so reading it back
        // gives "", the same as an unset key.
        FrmDBOpenHelper.getInstance().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO Frame_Config(ConfigKey, ConfigValue) VALUES(?,?)",
                new Object[]{key, value == null ? "" : value});
    }
}
