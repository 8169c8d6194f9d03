/*
 * Converts dp to pixels, rounding by adding 0.5 before truncating. For example, 3 dp at density
 * 1.5 gives 5.
 */
package com.quaralia.frame.core.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context con, float dp) {
        return (int) (dp * con.getResources().getDisplayMetrics().density + 0.5f);
    }
}
