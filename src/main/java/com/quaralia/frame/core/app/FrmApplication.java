/*
 * Application entry point. It records the application context for AppUtil and sets up the image
 * loader with default settings before any activity runs.
 */
package com.quaralia.frame.core.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口: 初始化上下文与图片加载
 */
public class FrmApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.setApplicationContext(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
