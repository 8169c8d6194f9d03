/*
 * Sends a POST with a string body over HttpURLConnection and returns the response text decoded as
 * UTF-8. It returns null on any non-200 status or exception. httpPost sends JSON.
 * WebServiceUtilDAL calls the package-private post with its own content type and SOAPAction
 * header. FrmUpdateRequestor also reuses readAll.
 */
package com.quaralia.frame.core.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP请求
 */
public class NetUtil {

    //POST请求, 失败返回null
    public static String httpPost(String url, String body) {
        return post(url, body, "application/json; charset=utf-8", null);
    }

    /**
     * headers may be null, in which case only Content-Type is set.
     */
    static String post(String url, String body, String contentType, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            // Connect timeout is 15 s and read timeout is 30 s. A timeout throws, and the catch
            // block turns it into null.
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            // Output must be enabled before getOutputStream can send the body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            OutputStream os = conn.getOutputStream();
            // The body is encoded as UTF-8. A null body throws here, and the catch block turns
            // that into null as well.
            os.write(body.getBytes("UTF-8"));
            os.close();
            // Any other status, including 201 or 204, returns null.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            return readAll(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnects on every path, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the stream to its end, closes it and decodes the result as UTF-8, whatever charset the
     * server declares.
     */
    public static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        // Decoding happens once, after every chunk is collected, so a multi-byte character split
        // across two reads stays intact.
        return bos.toString("UTF-8");
    }
}
