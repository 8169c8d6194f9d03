/*
 * Holds static state shared by the photo-picking screens: the selection limit, the images chosen
 * so far and the open activities, so that all of them can be closed together.
 */
package com.welvevo.action;

import android.app.Activity;

import com.welvevo.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图各页面共用的已选图片和打开的选图页面
 */
public class SelectPhotosAction {
    /** 最多可选张数 */
    public static int num = 9;

    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    public static List<Activity> activityList = new ArrayList<Activity>();

    /** 关闭相册、图片列表和预览页 */
    public static void finishActys() {
        for (Activity a : activityList) {
            a.finish();
        }
        // Clearing after finishing drops the references, so a later call does not finish the same
        // activities again.
        activityList.clear();
    }

    public static void clearCache() {
        tempSelectBitmap.clear();
    }
}
