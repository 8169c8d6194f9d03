/*
 * Splash screen that hides the action bar and waits one second. It then opens BaseWebLoader with
 * the configured start page, or a fixed login page when none is set, under the title "登录", and
 * finishes. onDestroy clears pending callbacks, so a splash closed early does not launch the next
 * screen.
 */
package com.quaralia.webloader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.quaralia.frame.core.db.service.FrmDBService;

/** 
 * BaseInitActivity:(启动页，延时后打开登录页面). <br/> 
 */
public class BaseInitActivity extends AppCompatActivity {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the delayed launch runs there.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //打开应用首页问webview链接对象
                String pageUrl = FrmDBService.getConfigValue("FrmConfigKeys_WebLoaderPageUrl");
                // An empty config value counts as "no start page configured".
                if (pageUrl.length() == 0) {
                    pageUrl = "http://203.0.113.20:8020/HI/duxsample/applogin.html";
                }
                //定义跳转对象
                Intent intent = new Intent(BaseInitActivity.this, BaseWebLoader.class);
                //加载的地址
                intent.putExtra("PAGE_URL", pageUrl);
                //title和pageUrl是固定传值参数
                intent.putExtra("PAGE_TITLE", "登录");
                // navigationNoBackButton:不显示返回按钮
                intent.putExtra("navigationNoBackButton", false);
                //是否显示加载组件
                intent.putExtra("showLoadProgress", false);
                startActivity(intent);
                //finish
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, including the delayed launch
        // posted in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
