/*
 * Builds a centered list-footer row holding a small progress spinner followed by a loading label.
 */
package com.quaralia.frame.core.controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部“加载中...”视图
 */
public class ListFootLoadView extends LinearLayout {
    public ListFootLoadView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Ten density-independent pixels in real pixels, truncated rather than rounded. For
        // example, density 2.0 gives 20 and density 1.5 gives 15.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        // Padding on the left only, which separates the label from the spinner.
        tv.setPadding(pad, 0, 0, 0);
        addView(tv);
    }
}
