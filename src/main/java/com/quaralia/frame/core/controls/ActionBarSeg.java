/*
 * Segmented control of text segments for the navigation bar. create builds one TextView per title
 * and highlights the initially selected index. Each tap selects a segment and reports the new
 * index to the callback. create must run before any selection, because the segment views exist
 * only after it.
 */
package com.quaralia.frame.core.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 导航栏上的分段选择控件
 */
public class ActionBarSeg implements View.OnClickListener {
    private Context context;
    private SegActionCallBack callBack;
    private String[] titles;
    private int bgRes;
    /**
     * Index of the highlighted segment; it is updated before the callback runs.
     */
    private int selected;
    private TextView[] items;

    public ActionBarSeg(Context context, SegActionCallBack callBack, String[] titles, int bgRes, int selected) {
        this.context = context;
        this.callBack = callBack;
        this.titles = titles;
        this.bgRes = bgRes;
        this.selected = selected;
    }

    public View create() {
        LinearLayout ll = new LinearLayout(context);
        // 10dp in pixels; horizontal padding uses the full value and vertical padding half, e.g.
        // 20 px and 10 px at density 2.0.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        items = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(context);
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setBackgroundResource(bgRes);
            // The tag holds the position, which onClick reads back.
            tv.setTag(i);
            tv.setOnClickListener(this);
            items[i] = tv;
            ll.addView(tv);
        }
        // An out-of-range initial index leaves every segment unselected.
        select(selected);
        return ll;
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < items.length; i++) {
            // setSelected lets a state-list background from bgRes show the chosen look; the text
            // turns blue when selected and white otherwise.
            items[i].setSelected(i == index);
            items[i].setTextColor(i == index ? Color.rgb(30, 110, 200) : Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        select((Integer) v.getTag());
        // The callback fires on every tap, including a tap on the segment that is already
        // selected.
        callBack.segAction(selected);
    }
}
