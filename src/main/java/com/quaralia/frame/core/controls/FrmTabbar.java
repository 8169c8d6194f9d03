/*
 * Drives a tab bar whose container already holds one tab view per model. create sets titles, tags
 * and click handling, then clears every highlight; a tap highlights that tab and notifies the
 * listener. Colors are applied only when tabs are redrawn, so setSelectedColor takes effect on the
 * next highlight change.
 */
package com.quaralia.frame.core.controls;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.resource.R;

/**
 * 底部标签栏，容器中每个子视图是一个 frm_tabitem
 */
public class FrmTabbar implements View.OnClickListener {

    public interface FrmTabbarListener {
        void tabbarItemClickListener(int index);
    }

    private LinearLayout container;
    private FrmTabIconModel[] models;
    /**
     * Color of the selected tab's title; other titles are gray.
     */
    private int selectedColor = Color.BLUE;
    private FrmTabbarListener listener;

    public FrmTabbar(LinearLayout container, FrmTabIconModel[] models) {
        this.container = container;
        this.models = models;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setTabbarListener(FrmTabbarListener listener) {
        this.listener = listener;
    }

    public void create() {
        for (int i = 0; i < models.length; i++) {
            // Child i is paired with model i, so the container needs at least as many children as
            // there are models.
            View item = container.getChildAt(i);
            ((TextView) item.findViewById(R.id.tabTitle)).setText(models[i].title);
            item.setTag(i);
            item.setOnClickListener(this);
        }
        // -1 matches no tab, so every tab starts with its normal icon and a gray title until one
        // is chosen.
        changeSelectedIcon(-1);
    }

    public void changeSelectedIcon(int index) {
        for (int i = 0; i < models.length; i++) {
            // Every tab is redrawn on each call, so only the tab at index shows the selected icon
            // and color.
            View item = container.getChildAt(i);
            ((ImageView) item.findViewById(R.id.tabIcon)).setImageResource(
                    i == index ? models[i].selectedIcon : models[i].normalIcon);
            ((TextView) item.findViewById(R.id.tabTitle)).setTextColor(
                    i == index ? selectedColor : Color.GRAY);
        }
    }

    // 角标：""、"0" 或 null 隐藏；没有该下标的标签时忽略
    public void setItemTipsValue(int index, String value) {
        if (index < 0 || index >= models.length) {
            return;
        }
        TextView tips = (TextView) container.getChildAt(index).findViewById(R.id.tabTips);
        if (value == null || value.equals("") || value.equals("0")) {
            tips.setVisibility(View.GONE);
        } else {
            tips.setText(value);
            tips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // The highlight is updated before the listener runs; with no listener set, a tap only
        // changes the highlight.
        changeSelectedIcon(index);
        if (listener != null) {
            listener.tabbarItemClickListener(index);
        }
    }
}
