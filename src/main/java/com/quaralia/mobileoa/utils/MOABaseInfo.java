/*
 * Central source of server addresses and user identity. Most service URLs derive from
 * getPlatformURL, which reads the saved platform address from the FrmDBService config and falls
 * back to a built-in default. The user getters read values stored at login, so they reflect
 * whatever is currently in the config store.
 */
package com.quaralia.mobileoa.utils;

import android.net.Uri;
import android.os.Build;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOAConfigKeys;

/**
 * 移动OA基础配置：服务地址由平台设置（MOASetPlatform）保存，用户信息由登录保存
 */
public class MOABaseInfo {
    // 是否走本地Rap测试数据
    public static boolean IsRap = false;
    public static String RapTestURL = "";

    private static final String DEFAULT_PLATFORM = "http://oa.example";

    // 平台地址
    public static String getPlatformURL() {
        String url = FrmDBService.getConfigValue(MOAConfigKeys.SAVED_PLATFORM_ADDRESS);
        // An empty saved address means none has been set, so the built-in default is used.
        return url.length() > 0 ? url : DEFAULT_PLATFORM;
    }

    public static String getOAInterfaceURL() {
        return getPlatformURL();
    }

    public static String getDefaultFrameInterfaceURL() {
        return getPlatformURL();
    }

    public static boolean isJAVAInterface() {
        return false;
    }

    public static String getZXJGInterfaceURL() {
        return getPlatformURL() + "/ZXJGInterface";
    }

    public static String getAppConfigUrl() {
        return getPlatformURL() + "/mobileconfig/androidphone.xml";
    }

    public static String getAppGuid() {
        return "zxjg";
    }

    public static String getIMWebserviceUrl() {
        return getPlatformURL() + "/IMServer/OpenApi";
    }

    public static String getIMWebserviceKey() {
        return "openapi-key";
    }

    public static String getIMServerIP() {
        return getPlatformURL();
    }

    public static String getMQTTserverIP() {
        String uri = FrmDBService.getConfigValue(MOAConfigKeys.MQTT_URI);
        return uri.length() > 0 ? uri : "tcp://" + Uri.parse(getPlatformURL()).getHost() + ":1883";
    }

    // 即时消息所在的标签序号，小于0为未启用
    public static int needWXX() {
        return 3;
    }

    public static String getUserGuid() {
        return FrmDBService.getConfigValue(MOAConfigKeys.UserGuid);
    }

    public static String getUserDisplayName() {
        return FrmDBService.getConfigValue(MOAConfigKeys.DisplayName);
    }

    public static String getUserLoginId() {
        return FrmDBService.getConfigValue(MOAConfigKeys.LoginId);
    }

    public static String getDJUserId() {
        return getUserLoginId();
    }

    public static String getAppVersionInfo() {
        // Built from the device model and OS release: model M on release 13 gives "M Android 13".
        return Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static boolean isDisplaySetConfigIcon() {
        return true;
    }
}
