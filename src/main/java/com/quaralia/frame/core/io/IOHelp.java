/*
 * Static file helpers: one recursively totals the sizes of a file or directory tree in kilobytes,
 * and one asks the media scanner to index a single path.
 */
package com.quaralia.frame.core.io;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * 文件工具
 */
public class IOHelp {

    //目录大小(KB)
    public static double getDirSize(File dir) {
        // Null or nonexistent paths count as 0.
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            // Bytes divided by 1024.0 keeps fractions. For example, 1536 bytes gives 1.5.
            return dir.length() / 1024.0;
        }
        double size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when the directory cannot be read, and that directory then
        // contributes 0.
        if (files != null) {
            for (File f : files) {
                // Recursing into each entry sums files at every depth of nested directories.
                size += getDirSize(f);
            }
        }
        return size;
    }

    //通知媒体库扫描图片
    public static void scanImage(Context con, String path, MediaScannerConnection.OnScanCompletedListener listener) {
        // Null MIME types let the scanner infer the type from the file extension. The listener is
        // called when scanning finishes.
        MediaScannerConnection.scanFile(con, new String[]{path}, null, listener);
    }
}
