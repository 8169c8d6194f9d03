/*
 * Static helpers shared by the app's server calls: a token, the SOAP namespace and service
 * address, a parser that turns a reply's ReturnInfo block into a FrmAppTaskResponse, and small
 * naming and image-loading helpers. The service address prefers a value stored in FrmDBService
 * config and falls back to a built-in address when the stored value is empty. Names built by
 * getAppPrivateName are prefixed with the application's package name, so they differ for each
 * installed app.
 */
package com.quaralia.frame.action;

import android.graphics.Bitmap;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.EncryptUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/*
 * 基类Action
 */
public class FrmAction {
    //获取与服务器端同步的Token
    public static String getToken() {
        return EncryptUtil.getToken("YOUR_APP_ID","YOUR_TOKEN_SECRET");
    }
    //获取命名空间
    public static String getNamespace() {
        return "http://tempuri.org/";
    }
    //获取WebService的URL地址
    public static String getWebserviceUrl() {
        String url = FrmDBService.getConfigValue("FrmConfigKeys_WebserviceUrl");
        // url.length() is called directly, so getConfigValue must return a string here; an empty
        // string means nothing is configured.
        if (url.length() > 0) {
            return url;
        }
        return "http://oa.example/OAWebservice8V2/OAWebService.asmx";
    }
    //获取UI配置URL地址
    public static String getPlatformAppConfigUrl() {
        return String.format("%s/MobilePlatform_jxt/mobileconfig/modules/iphone_sample4.xml", getPlatformHost());
    }
    //获取UI配置的host地址
    public static String getPlatformHost() {
        return "http://203.0.113.10:7009";
    }
    //检测服务端返回的状态
    public static FrmAppTaskResponse check(String xml){
        // taskcode keeps its initial value when ReturnInfo is empty or Status is neither true nor
        // false; only those two statuses set it.
        FrmAppTaskResponse response = new FrmAppTaskResponse();
        String ReturnInfo = StringHelp.getXMLAtt(xml, "ReturnInfo");
        if((ReturnInfo.length() > 0)){
            String Status = StringHelp.getXMLAtt(ReturnInfo, "Status");
            // The comparison ignores case. For example, Status "True" gives taskcode 1, while
            // "FALSE" gives -2 and copies the Description.
            if(Status.toLowerCase().equals("true")){
                response.taskcode = 1;
            }else if(Status.toLowerCase().equals("false")){
                String description = StringHelp.getXMLAtt(ReturnInfo, "Description");
                response.taskcode = -2;
                response.description = description;
            }
        }
        return response;
    }
    //添加XML父元素
    public static String addParentElement(String xml) {
        return String.format("<Parent>%s</Parent>", xml);
    }
    //获取以应用包名为前缀的私有名称
    public static String getAppPrivateName(String subName) {
        return String.format("%s.%s",
                AppUtil.getApplicationContext().getPackageName(),
                subName);
    }
    //关闭APP的广播接收器名称
    public static String getCloseAppBroadcastReceiverName() {
    	// For package name p this yields "p.EpointCloseAppBroadcastReceiver".
    	return getAppPrivateName("EpointCloseAppBroadcastReceiver");
    }
    
    /**
     * 获取异步图片加载对象
     * @param id
     * @return
     */
    public static DisplayImageOptions getImageLoaderOptions(int id){
		// RGB_565 uses two bytes per pixel instead of four. Images are cached in memory only, and
		// the same drawable id is shown for an empty URI and for a failed load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(id)
		.showImageOnFail(id).cacheInMemory(true).cacheOnDisk(false)
		.build();
		return options;
	}
    
}
