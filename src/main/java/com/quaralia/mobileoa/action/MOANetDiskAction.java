/*
 * Two display helpers: readable byte sizes, and dp converted to pixels.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * 文件大小、尺寸换算
 */
public class MOANetDiskAction {

    public static String FormatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Below 1024 the size is shown as whole bytes; larger sizes get two decimals, e.g. 1536
        // gives "1.50K" and 1048576 gives "1.00M".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "M";
        }
        return df.format(size / 1073741824.0) + "G";
    }

    public static int dp2px(int dp, Context con) {
        // Adding 0.5 makes the cast round: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dp * con.getResources().getDisplayMetrics().density + 0.5f);
    }
}
