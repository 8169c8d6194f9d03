/*
 * Holds the application context for the whole process; setApplicationContext must run before the
 * other methods, which read it.
 */
package com.quaralia.frame.core.app;

import android.content.Context;

import java.io.File;

/**
 * 应用上下文与存储路径
 */
public class AppUtil {
    private static Context context;

    public static void setApplicationContext(Context con) {
        // Keeps the application context rather than the one passed in, so an activity isn't held
        // after it ends.
        context = con.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return context;
    }

    //应用私有存储根目录
    public static String getStoragePath() {
        // Uses app-specific external storage if it is available and falls back to internal files
        // otherwise; mkdirs makes sure the directory exists before its path is returned.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
