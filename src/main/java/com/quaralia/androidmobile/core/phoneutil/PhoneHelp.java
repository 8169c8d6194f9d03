/*
 * Reads device details: the app's version name, with an empty string on any lookup failure, and
 * the platform's per-device ANDROID_ID from secure settings.
 */
package com.quaralia.androidmobile.core.phoneutil;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class PhoneHelp {

    public static String getVersionName(Context con) {
        try {
            return con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    //设备标识
    public static String getDeviceId(Context con) {
        return Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
