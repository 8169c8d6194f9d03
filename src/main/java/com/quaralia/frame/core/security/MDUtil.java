/*
 * Returns MD5 digests of UTF-8 strings as lowercase hex. authPassword hashes null as if it were an
 * empty string.
 */
package com.quaralia.frame.core.security;

import java.security.MessageDigest;

/**
 * 摘要
 */
public class MDUtil {

    public static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                // & 0xff maps a signed byte to 0–255, and %02x pads it to two digits. For example,
                // -1 gives "ff" and 10 gives "0a", so the result is always 32 characters.
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    //密码摘要(32位)
    public static String authPassword(String psw) {
        return md5(psw == null ? "" : psw);
    }
}
