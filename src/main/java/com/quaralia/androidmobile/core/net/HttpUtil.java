/*
 * Fetches a URL with a plain GET and returns the body as text, or null for any non-200 status or
 * any exception, so callers cannot tell a network error from a bad status.
 */
package com.quaralia.androidmobile.core.net;

import com.quaralia.frame.core.net.NetUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET
 */
public class HttpUtil {

    //返回响应原文, 失败返回null
    public static String getHttpBackOrigin(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds: 15 seconds to connect and 30 seconds for reads.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            // The body is read before the finally block runs, so disconnecting there does not cut
            // the returned text short.
            return NetUtil.readAll(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
