/*
 * Shows the "my project" web page inside BaseWebLoader's web view, with the title taken from the
 * intent. For an owner (config "isowner" equals "1") with no "ownerurl" configured, it loads a
 * fixed demo page. Every other case appends the stored UserGuid to the PAGE_URL extra.
 */
package com.quaralia.njjh.myproject;

import android.os.Bundle;
import android.util.Log;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.webloader.BaseWebLoader;

/** 
 * NJJH_MyProjectListActivity:(用加载网络的方式加载我的项目). <br/> 
*/
public class NJJH_MyProjectListActivity extends BaseWebLoader {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageTitle = getIntent().getStringExtra("PAGE_TITLE");
        super.setNavigationBarTitle(pageTitle);
        String url;
        if(FrmDBService.getConfigValue("isowner").equals("1"))
        {
        	if(FrmDBService.getConfigValue("ownerurl").equals(""))
        	{
        		 // Example: a login id of "u1" gives
        		 // "...demo_myproject.html?UserGuid=u1&IsOwner=Y", so this parameter carries the
        		 // login id, not the stored UserGuid.
        		 url = "http://203.0.113.10:8080/project_demo/html/demo_myproject.html"
        	                + "?UserGuid="
        				+  FrmDBService.getConfigValue("MOAConfigKeys_LoginId") + "&IsOwner=Y";
        	}else{
        		 url = getIntent().getStringExtra("PAGE_URL") + FrmDBService.getConfigValue("MOAConfigKeys_UserGuid");
        	}
        }else{
        	url = getIntent().getStringExtra("PAGE_URL") + FrmDBService.getConfigValue("MOAConfigKeys_UserGuid");
        }
        //我的项目（日志中不输出查询参数）
        Log.i("dana", "pageUrl="+url.split("\\?")[0]);
        // wv comes from BaseWebLoader; the page loads only after the title has been set.
        wv.loadUrl(url);
    }

}
