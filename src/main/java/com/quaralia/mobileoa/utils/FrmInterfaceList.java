package com.quaralia.mobileoa.utils;

import java.util.ArrayList;

/**
 * Holds interface names, filled once by the static block when the class loads.
 */
public class FrmInterfaceList {
    /**
     * Public, static and mutable: any caller can add or remove entries at run time, and every user
     * sees the same list.
     */
    public static ArrayList<String> frameIntefaceArray = new ArrayList<String>();
    static {
        // Entries are grouped by module with blank lines between groups. All of them carry the _V6
        // suffix except the extension entry at the end.
        frameIntefaceArray.add("Address_GetAllOUList_V6");//组织树
        frameIntefaceArray.add("Address_GetAllUserList_V6");//联系人
        frameIntefaceArray.add("UserLogin_V6");
        
        frameIntefaceArray.add("Handle_DealWaitHandle_V6");
        frameIntefaceArray.add("Handle_GetWaitHandleDetail_Done_V6");
        frameIntefaceArray.add("Handle_GetHandleList_YiBan_V6");
        frameIntefaceArray.add("Handle_GetUnHandleList_V6");
        frameIntefaceArray.add("Handle_GetWaitHandleDetail_V6");
        
        frameIntefaceArray.add("Frame_MyAddressBookList_V6");
        frameIntefaceArray.add("Frame_MyAddressGroupList_V6");
        
        frameIntefaceArray.add("OnlineMessage_GetSysAlertMessageList_V6");
        frameIntefaceArray.add("OnlineMessage_GetSysAlertNum_V6");
        frameIntefaceArray.add("OnlineMessage_NoRemind_V6");
        frameIntefaceArray.add("Opinion_GetComm_V6");
        frameIntefaceArray.add("Opinion_GetUserOpinion_V6");
        
        frameIntefaceArray.add("PersonalPasswod_Edit_V6");//修改密码
        frameIntefaceArray.add("PersonalMobile_Edit_V6");//修改手机号码
        frameIntefaceArray.add("PersonalTelephoneOffice_Edit_V6");//修改办公电话
        frameIntefaceArray.add("PersonalTelephoneHome_Edit_V6");//修改住宅电话
        frameIntefaceArray.add("PersonalEmail_Edit_V6");//修改电子邮箱
        frameIntefaceArray.add("Personal_GetDetail_V6");//获取个人详细信息    修改个人信息
        frameIntefaceArray.add("PersonalPhoto_Edit_V6");//修改头像
        //扩展接口
        frameIntefaceArray.add("WorkAttendance");//考勤
        
    }
}
