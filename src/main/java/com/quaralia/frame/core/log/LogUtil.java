/*
 * Appends one timestamped line to log.txt under AppUtil's storage path. The method is
 * synchronized, so concurrent callers in this process write their lines one at a time.
 */
package com.quaralia.frame.core.log;

import com.quaralia.frame.core.app.AppUtil;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志写入存储
 */
public class LogUtil {

    public static synchronized void Log2Storage(String log) {
        try {
            // The true argument opens the file in append mode, so earlier lines are kept.
            FileWriter w = new FileWriter(AppUtil.getStoragePath() + "/log.txt", true);
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + log + "\n");
            w.close();
        } catch (Exception e) {
            // Any failure is only printed, and the caller never sees it.
            e.printStackTrace();
        }
    }
}
