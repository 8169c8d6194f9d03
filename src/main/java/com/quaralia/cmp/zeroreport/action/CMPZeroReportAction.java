/*
 * Builds a report attachment's download address by appending the GUID to the platform URL as the
 * AttachGuid query value.
 */
package com.quaralia.cmp.zeroreport.action;

import com.quaralia.mobileoa.utils.MOABaseInfo;

public class CMPZeroReportAction {

    public static String getZReportDownloadUrl(String attachGuid) {
        return MOABaseInfo.getPlatformURL() + "/CMPService/ZReportAttach.ashx?AttachGuid=" + attachGuid;
    }
}
