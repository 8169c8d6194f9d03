/*
 * Downloads a URL to a local file on a background thread while a horizontal progress dialog counts
 * kilobytes. Afterwards, on the UI thread, it either opens the file with the Android
 * package-archive MIME type or deletes it and shows a failure toast. The constructor only stores
 * the activity, URL and target path. start creates and shows the dialog before launching the
 * worker, so it is called from the activity's UI thread.
 */
package com.quaralia.frame.core.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.quaralia.frame.core.controls.EpointToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带进度框的文件下载, 完成后打开安装
 */
public class EpointDownloader {
    private final Activity activity;
    private final String url;
    private final String filePath;

    public EpointDownloader(Activity activity, String url, String filePath) {
        this.activity = activity;
        this.url = url;
        this.filePath = filePath;
    }

    public void start() {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载");
        // Not cancelable, so the dialog stays up until the UI-thread callback dismisses it,
        // whether the download succeeds or fails.
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(filePath);
                boolean ok = false;
                try {
                    // Creates any missing parent directories before the output file is opened.
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    // Only status 200 counts as success. Any other code leaves ok false, so the
                    // file is deleted and the failure toast is shown.
                    if (conn.getResponseCode() == 200) {
                        // The dialog maximum is in kilobytes. For example, 5,242,880 bytes gives
                        // 5120. An unknown length of -1 divides to 0, and Math.max raises it to 1.
                        dialog.setMax(Math.max(conn.getContentLength() / 1024, 1));
                        InputStream in = conn.getInputStream();
                        FileOutputStream out = new FileOutputStream(file);
                        byte[] buf = new byte[8192];
                        int n, total = 0;
                        // read returns -1 at end of stream, which ends the copy loop.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            total += n;
                            // Progress uses integer kilobytes. For example, after 3000 bytes it
                            // shows 2.
                            dialog.setProgress(total / 1024);
                        }
                        out.close();
                        in.close();
                        // ok becomes true only after the whole body is copied and both streams are
                        // closed.
                        ok = true;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so that the anonymous Runnable can capture it.
                final boolean success = ok;
                // Dismissing the dialog, starting the activity and showing the toast all happen on
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (success) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Points a VIEW intent at the file through a file URI, with the
                            // Android package-archive MIME type.
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else {
                            // Removes any partial or empty file left by a failed or non-200
                            // download.
                            file.delete();
                            EpointToast.showShort(activity, "下载失败");
                        }
                    }
                });
            }
        }).start();
    }
}
