/*
 * Builds an interface token as the MD5 hex of app id, secret and the current local date in
 * yyyyMMdd form, so the token changes each day.
 */
package com.quaralia.frame.core.security;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接口验证Token
 */
public class EncryptUtil {

    //按应用标识、密钥和当天日期生成
    public static String getToken(String appId, String secret) {
        return MDUtil.md5(appId + secret + new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }
}
