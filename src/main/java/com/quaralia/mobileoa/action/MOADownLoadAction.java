/*
 * Downloads a URL on a new background thread to storage path/category/fileName, then posts a toast
 * to the main thread saying whether it worked. A failed download removes the partial file.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.EpointToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：后台下载到 存储目录/分类/文件名，完成后提示
 */
public class MOADownLoadAction {
    private Context context;

    public MOADownLoadAction(Context context) {
        // Only the application context is kept, so the thread holds no activity reference.
        this.context = context.getApplicationContext();
    }

    public void download(final String url, final String fileName, final String category, boolean isOpen) {
        // Built on the main looper so the toast below runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(AppUtil.getStoragePath() + "/" + category + "/" + fileName);
                String msg;
                try {
                    // Creates the category folder when it is missing.
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 goes to the failure path.
                    if (conn.getResponseCode() != 200) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB chunks until read reports end of stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    msg = "下载完成：" + file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes any partly written file on failure.
                    file.delete();
                    msg = "下载失败";
                }
                final String text = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EpointToast.showShort(context, text);
                    }
                });
            }
        }).start();
    }
}
