/*
 * Returns the app's versionName from the package manager, or "" when the lookup throws.
 */
package com.quaralia.frame.core.utils;
public class PhoneUtil {
    public static String getVersionName(android.content.Context c) {
        try { return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName; } catch (Exception e) { return ""; }
    }
}
