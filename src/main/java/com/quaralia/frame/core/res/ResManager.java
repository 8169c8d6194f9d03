/*
 * Looks up drawable and color resource ids by name in the application's own package, using
 * AppUtil's context. Android's getIdentifier returns 0 when nothing of that name and type exists.
 */
package com.quaralia.frame.core.res;

import android.content.Context;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 按名称取资源id
 */
public class ResManager {

    private static int getIdentifier(String name, String type) {
        Context con = AppUtil.getApplicationContext();
        return con.getResources().getIdentifier(name, type, con.getPackageName());
    }

    public static int getDrawableInt(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getColorInt(String name) {
        return getIdentifier(name, "color");
    }
}
