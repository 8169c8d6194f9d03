/*
 * Keeps one public static list of interface name strings, filled once in insertion order by a
 * static initializer when the class is first loaded.
 */
package com.quaralia.mobileoa.utils;

import java.util.ArrayList;

public class FrmInterfaceList {
    /**
     * The list is public, mutable and shared by every caller. The initial entries hold no
     * duplicates, and any code can add or remove entries at run time.
     */
    public static ArrayList<String> frameInterfaceArray = new ArrayList<String>();
    static {
        // Entries are grouped by name prefix (Address, UserLogin, Handle, Frame, OnlineMessage,
        // Opinion, Personal). All but the final extension entry end in _V6.
        frameInterfaceArray.add("Address_GetAllOUList_V6");//组织树
        frameInterfaceArray.add("Address_GetAllUserList_V6");//联系人
        frameInterfaceArray.add("UserLogin_V6");
        
        frameInterfaceArray.add("Handle_DealWaitHandle_V6");
        frameInterfaceArray.add("Handle_GetWaitHandleDetail_Done_V6");
        frameInterfaceArray.add("Handle_GetHandleList_YiBan_V6");
        frameInterfaceArray.add("Handle_GetUnHandleList_V6");
        frameInterfaceArray.add("Handle_GetWaitHandleDetail_V6");
        
        frameInterfaceArray.add("Frame_MyAddressBookList_V6");
        frameInterfaceArray.add("Frame_MyAddressGroupList_V6");
        
        frameInterfaceArray.add("OnlineMessage_GetSysAlertMessageList_V6");
        frameInterfaceArray.add("OnlineMessage_GetSysAlertNum_V6");
        frameInterfaceArray.add("OnlineMessage_NoRemind_V6");
        frameInterfaceArray.add("Opinion_GetComm_V6");
        frameInterfaceArray.add("Opinion_GetUserOpinion_V6");
        
        frameInterfaceArray.add("PersonalPasswod_Edit_V6");//修改密码
        frameInterfaceArray.add("PersonalMobile_Edit_V6");//修改手机号码
        frameInterfaceArray.add("PersonalTelephoneOffice_Edit_V6");//修改办公电话
        frameInterfaceArray.add("PersonalTelephoneHome_Edit_V6");//修改住宅电话
        frameInterfaceArray.add("PersonalEmail_Edit_V6");//修改电子邮箱
        frameInterfaceArray.add("Personal_GetDetail_V6");//获取个人详细信息    修改个人信息
        frameInterfaceArray.add("PersonalPhoto_Edit_V6");//修改头像
        //扩展接口
        frameInterfaceArray.add("WorkAttendance");//考勤
        
    }
}
