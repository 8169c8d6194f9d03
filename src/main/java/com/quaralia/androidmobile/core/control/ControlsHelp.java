/*
 * Small view helpers: one converts density-independent pixels to whole pixels using the screen
 * density, the other builds a spinner adapter over an empty list that callers fill with add
 * afterwards.
 */
package com.quaralia.androidmobile.core.control;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class ControlsHelp {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values; for example
     * 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 下拉框的空适配器, 可再 add
     */
    public static ArrayAdapter<String> getSPAdapter(Context context) {
        ArrayAdapter<String> aa = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                new ArrayList<String>());
        // The closed spinner uses the simple item layout and the open list uses the dropdown
        // layout.
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return aa;
    }
}
