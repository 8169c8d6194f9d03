/*
 * Static helpers shared by the mobile OA screens: building interface and photo URLs, posting JSON
 * requests, checking replies, parsing list replies and ending a login session. URLs depend on
 * MOABaseInfo.isJAVAInterface: the Java back end uses /rest/oa/ and /rest/phone/ paths, and the
 * other back end uses /OAWebService/. request wraps the parameters with getRequestJson, posts them
 * with NetUtil.httpPost and parses the reply into a JsonObject, returning null on any failure.
 * Callers then pass that result to checkReturn, and pass list replies to getListDataFromJson or
 * updateListView.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.NetUtil;
import com.quaralia.frame.core.security.EncryptUtil;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.utils.FrmInterfaceList;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动OA相关代码
 * 
 */
public class MOACommonAction
{
    public static String getPlatformAppIconUrl(String iconName){
        // The icon address is derived from the app config URL. A URL ending in androidphone.xml
        // with name a.png gives the same path ending in icon/a.png; a URL without that text comes
        // back unchanged.
        return MOABaseInfo.getAppConfigUrl().replace("androidphone.xml", "icon/"+iconName);
    }
    
    /**
     * 获取移动OA接口请求的绝对URL
     * 
     * @param method
     * @return
     */
    public static String getMobileOARequestUrl(String method)
    {
        
        // For method GetList, the path is the OA interface URL plus /rest/oa/GetList on the Java
        // back end, or plus /OAWebService/GetList otherwise.
        if(MOABaseInfo.isJAVAInterface())
        {
            return getMobileOARequestUrl() + "/rest/oa/" + method;
        }
        else
        {
            return getMobileOARequestUrl() + "/OAWebService/" + method;
        }
    }
    
    public static String getMobileFrameRequestUrl(String method)
    {
        
        // Frame methods differ only on the Java back end, where they go to the default frame
        // interface URL under /rest/phone/. Otherwise they share the OA /OAWebService/ path.
        if(MOABaseInfo.isJAVAInterface())
        {
            return MOABaseInfo.getDefaultFrameInterfaceURL() + "/rest/phone/"
                    + method;
        }
        else
        {
            return getMobileOARequestUrl() + "/OAWebService/" + method;
        }
    }
    
    // 接口绝对路径
    public static String getMobileOARequestUrl()
    {
        return MOABaseInfo.getOAInterfaceURL();
    }
    
    public static String getCurrentUserPhotoUrl()
    {
        return getRealPhotoUrl(MOABaseInfo.getUserGuid());
        
    }
    
    public static String getRealPhotoUrl(String userGuid)
    {
        // The user guid goes in as a query parameter. The photo is read from the frame interface
        // on the Java back end and from the OA interface otherwise.
        if(MOABaseInfo.isJAVAInterface())
        {
            return String.format(
                    "%s/frame/usermanage/ReadUserPicture.jspx?userGuid=%s",
                    MOABaseInfo.getDefaultFrameInterfaceURL(), userGuid);
        }
        else
        {
            return String.format("%s/OAWebService/ReadPhoto_V6?UserGuid=%s",
                    MOABaseInfo.getOAInterfaceURL(), userGuid);
        }
    }
    
    // 请求前设置的验证码
    public static String getMobileOARequestToken()
    {
        // getRequestJson puts this token into every request body as ValidateData.
        return EncryptUtil.getToken("<TOKEN_APP_ID>", "<TOKEN_SECRET>");
    }
    
    /**
     * 获取请求代码的Json载体
     *  
     * @param json
     * @return
     */
    public static JsonElement getRequestJson(JsonElement json)
    {
        // The body sent is {"paras": json, "ValidateData": token}; the parameters are nested under
        // paras, not merged into the top level.
        JsonObject ret = new JsonObject();
        ret.add("paras", json);
        ret.addProperty("ValidateData", getMobileOARequestToken());
        return ret;
    }
    
    /**
     * 
     * <p>请求</p>
     * 
     * @param paras 请求参数
     * @param method 请求方法
     * @param url    地址
     * @return
     */
    public static JsonObject request(JsonElement paras, String method,
            String url)
    {
        
        // An empty url is resolved from the method name by the two-argument overload. That
        // overload calls back here with a url that already ends in the method.
        if(TextUtils.isEmpty(url))
        {
            return request(paras, method);
        }
        try
        {
            // The method is appended only when the url does not already end with it: base/rest/oa
            // plus GetList becomes base/rest/oa/GetList, while base/rest/oa/GetList stays as it
            // is.
            if(!url.endsWith(method))
            {
                url += "/" + method;
            }
            String requestString = getRequestJson(paras).toString();
            Log.i("requestURL", url);
            
            // 日志中不写入验证码
            MOABaseAction.writeLogThread("请求的接口地址－>", url + "请求的参数－>"
                    + paras);
            // The post runs on the calling thread. A null reply, JSON that is unparsable or not an
            // object, or any exception yields null, which checkReturn reports as a network error.
            String resultData = NetUtil.httpPost(url,
                    requestString);
            
            // The raw reply, null included, is logged before it is checked.
            MOABaseAction.writeLogThread("请求接口返回数据－>", resultData);
            if(resultData == null)
            {
                return null;
            }
            return new JsonParser().parse(resultData)
                    .getAsJsonObject();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    public static JsonObject request(JsonElement paras, String method)
    {
        String url = "";
        // Only methods listed in frameInterfaceArray go to the frame URL; everything else goes to
        // the OA URL.
        if(FrmInterfaceList.frameInterfaceArray.contains(method))
        {
            url = getMobileFrameRequestUrl(method);
        }
        else
        {
            url = getMobileOARequestUrl(method);
        }
        
        return request(paras, method, url);
    }
    
    // 是否处于登录状态
    public static boolean isLogin()
    {
        // True only when ISLogin holds exactly "1"; quitLogin sets it to "0".
        return FrmDBService.getConfigValue(MOAConfigKeys.ISLogin).equals("1");
    }
    
    // 清空用户信息
    public static void quitLogin()
    {
        // Every per-user key is blanked, SequenceId included, so tasks that need SequenceId, such
        // as GetGroupInfoTask, fail after this.
        FrmDBService.setConfigValue(MOAConfigKeys.UserGuid, "");
        FrmDBService.setConfigValue(MOAConfigKeys.SequenceId, "");
        FrmDBService.setConfigValue(MOAConfigKeys.DisplayName, "");
        FrmDBService.setConfigValue(MOAConfigKeys.OuGuid, "");
        FrmDBService.setConfigValue(MOAConfigKeys.OuName, "");
        FrmDBService.setConfigValue(MOAConfigKeys.OAVersion, "");
        FrmDBService.setConfigValue(MOAConfigKeys.PhotoUrl, "");
        FrmDBService.setConfigValue(MOAConfigKeys.LoginId, "");
        FrmDBService.setConfigValue(MOAConfigKeys.Psw, "");
        FrmDBService.setConfigValue(MOAConfigKeys.ISLogin, "0");
    }
    
    // 退出各用户相关页面，整体页面退出登录
    public static void quitUserPage(Activity con)
    {
        // Stops MQTT and clears stored user data before opening the login screen. It then finishes
        // the calling activity and, through its static reference, the main activity if one is set.
        FrmDBService.setConfigValue("LOGIN_STATE", "0");
        FrmMqttService.stopMqttService(con);
        quitLogin();
        Intent toLogin = new Intent(con, MOALoginActivity.class);
        con.startActivity(toLogin);
        con.finish();
        if(MOAMainActivity.activity != null)
        {
            MOAMainActivity.activity.finish();
        }
    }
    
    public static DisplayImageOptions getImageLoaderOptions()
    {
        // All three placeholder cases use img_man_head_bg; images are cached on disk but not in
        // memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_man_head_bg)
                .showImageForEmptyUri(R.drawable.img_man_head_bg)
                .showImageOnFail(R.drawable.img_man_head_bg).cacheInMemory(false)
                .cacheOnDisk(true).build();
        return options;
    }
    
    /**
     * 从固定格式的Json中解析列表数据
     * @param object  对应的json对象
     * @param c 可转换的类型
     * @return
     */
    public static List getListDataFromJson(Object object, Class c)
    {
        // Expects replies shaped as UserArea.HandleList, with each entry under key Handle
        // converted to class c by JsonUtil.DocumentJson. A HandleList that is not an array gives
        // an empty list. A non-JsonObject input or a missing UserArea throws inside the try, which
        // also gives the empty list.
        List list = new ArrayList();
        try
        {
            JsonObject jsonObj = (JsonObject) object;
            JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
            if(userArea.get("HandleList") instanceof JsonArray)
            {
                list = JsonUtil.DocumentJson(
                        userArea.getAsJsonArray("HandleList"), c, "Handle");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return list;
    }
    
    
    
    /**
     * 验证返回结果是否有误
     * @param obj 返回对象
     * @param isShowError 是否显示返回错误信息
     * @param con 上下文
     * @return
     */
    public static boolean checkReturn(Object obj, boolean isShowError, Context con)
    {
        // Returns true unless the reply reports a failure, and shows the matching message when
        // isShowError is set. Null means a network failure, ReturnInfo Code 0 a request failure,
        // and ReturnInfo Code 1 with BusinessInfo Code 0 a business failure. A non-JsonObject, or
        // any other ReturnInfo Code, passes as true. For example, GetGroupInfoTask's failure JSON
        // has ReturnInfo Code 1 and BusinessInfo Code 0, so its Description is toasted and false
        // is returned.
        if(obj == null)
        {
            if(isShowError)
                EpointToast.showShort(con, "网络异常");
            return false;
        }
        else
        {
            if(obj instanceof JsonObject)
            {
                JsonObject jsonObj = (JsonObject) obj;
                // A JsonObject lacking ReturnInfo or its Code throws here instead of returning
                // false.
                JsonObject returnInfo = jsonObj.get("ReturnInfo")
                        .getAsJsonObject();
                String returnCode = returnInfo.get("Code").getAsString();
                if(returnCode.equals("0"))
                {
                    if(isShowError)
                        EpointToast.showShort(con, returnInfo.get("Description")
                                .getAsString());
                    return false;
                }
                else if(returnCode.equals("1"))
                {
                    JsonObject businessInfo = jsonObj
                            .getAsJsonObject("BusinessInfo").getAsJsonObject();
                    if(businessInfo.get("Code").getAsString().equals("0"))
                    {
                        if(isShowError)
                            EpointToast.showShort(con, businessInfo
                                    .get("Description").getAsString());
                        return false;
                    }
                }
            }
            
            return true;
        }
    }
    
    /**
     * Applies one page of list data: when isRefresh is set it replaces dataList, otherwise the
     * page is appended. The footer load view stays while dataList holds at least pageSize times
     * currentPageIndex items. For example, pageSize 10 on page 2 with 17 items is short of 20, so
     * the footer is removed.
     */
    public static void updateListView(Context con, boolean isRefresh, List dataList, Object obj, Class c, String keyWord, int pageSize, int currentPageIndex, ListView listView, ListFootLoadView footLoadView, BaseAdapter adapter)
    {
        if(isRefresh)
        {
            dataList.clear();
            dataList.addAll(MOACommonAction.getListDataFromJson(obj, c));
            // 去除脚页
            if(dataList.size() < pageSize * currentPageIndex)
            {
                if(listView.getFooterViewsCount() > 0)
                {
                    listView.removeFooterView(footLoadView);
                }
            }
            else
            {
                // Only a refresh adds the footer back; appending a page can remove it but never
                // re-adds it.
                if(listView.getFooterViewsCount() < 1)
                {
                    listView.addFooterView(footLoadView);
                }
            }
            adapter.notifyDataSetChanged();
            // 滚动到第一行
            listView.setSelection(0);
            // The empty-search toast shows only after a refresh with a nonblank keyword.
            if(!TextUtils.isEmpty(keyWord) && dataList.size() == 0)
            {
                EpointToast.showShort(con, "搜索为空");
            }
        }
        else
        {
            dataList.addAll(MOACommonAction.getListDataFromJson(obj, c));
            // 去除脚页
            if(dataList.size() < pageSize * currentPageIndex)
            {
                if(listView.getFooterViewsCount() > 0)
                {
                    listView.removeFooterView(footLoadView);
                }
            }
            
            adapter.notifyDataSetChanged();
        }
    }
    
}
