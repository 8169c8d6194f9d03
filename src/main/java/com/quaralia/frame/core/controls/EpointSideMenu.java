/*
 * Popup menu of icon-and-text rows shown below an anchor view. The first showOrDismiss builds the
 * rows and the popup once, later calls toggle it, and tapping a row closes the popup and reports
 * its index. titles and images are parallel arrays, so images needs at least as many entries as
 * titles.
 */
package com.quaralia.frame.core.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 锚点下方弹出的图标菜单
 */
public class EpointSideMenu implements View.OnClickListener {
    private Context context;
    private View anchor;
    private String[] titles;
    private int[] images;
    private IconClickListener listener;
    /**
     * Built on the first show and reused afterwards.
     */
    private PopupWindow pop;

    public EpointSideMenu(Context context, View anchor, String[] titles, int[] images, IconClickListener listener) {
        this.context = context;
        this.anchor = anchor;
        this.titles = titles;
        this.images = images;
        this.listener = listener;
    }

    public void showOrDismiss() {
        if (pop == null) {
            float d = context.getResources().getDisplayMetrics().density;
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setBackgroundColor(Color.rgb(60, 60, 60));
            for (int i = 0; i < titles.length; i++) {
                TextView tv = new TextView(context);
                tv.setText(titles[i]);
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                // Draws the icon on the left; images[i] is a drawable resource ID.
                tv.setCompoundDrawablesWithIntrinsicBounds(images[i], 0, 0, 0);
                tv.setCompoundDrawablePadding((int) (8 * d));
                // Padding in dp converted to pixels: 12 left, 10 top and bottom, 16 right.
                tv.setPadding((int) (12 * d), (int) (10 * d), (int) (16 * d), (int) (10 * d));
                tv.setTag(i);
                tv.setOnClickListener(this);
                ll.addView(tv);
            }
            // Focusable popup, so it receives touches and the back key.
            pop = new PopupWindow(ll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that outside touches and the back key can dismiss
            // the popup.
            pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pop.setOutsideTouchable(true);
        }
        // Toggle: a call while the popup is visible closes it.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            pop.showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup closes first, then the listener gets the index of the tapped row.
        pop.dismiss();
        listener.iconClick((Integer) v.getTag());
    }
}
