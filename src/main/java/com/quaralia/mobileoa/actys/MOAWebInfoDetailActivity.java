/*
 * Reuses the mail detail screen for web info, swapping the extra key, service method and parameter
 * name.
 */
package com.quaralia.mobileoa.actys;

/**
 * 信息详情（extra "INFOGUID"），可反馈
 */
public class MOAWebInfoDetailActivity extends MOAMailDetailActivity {
    {
        extraKey = "INFOGUID";
        method = "WebInfo_GetDetail_V6";
        paraKey = "InfoGuid";
    }
}
