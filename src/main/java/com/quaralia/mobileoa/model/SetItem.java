/*
 * Describes one settings row: its title, icon, tip text and the action run when it is tapped.
 */
package com.quaralia.mobileoa.model;

import android.graphics.drawable.Drawable;

/**
 * 设置列表项
 */
public class SetItem {
    public String title;
    public Drawable icon;
    /**
     * Starts empty rather than null.
     */
    public String tips = "";
    public SetItemClickListener listener;

    public SetItem(String title, Drawable icon, SetItemClickListener listener) {
        this.title = title;
        this.icon = icon;
        this.listener = listener;
    }

    public interface SetItemClickListener {
        void click();
    }
}
