/*
 * Holds one tab's title, its normal and selected icon resource ids, and the fragment the tab
 * shows. All four are public fields set by the constructor.
 */
package com.quaralia.frame.core.controls.model;

import android.app.Fragment;

public class FrmTabIconModel {
    public String title;
    public int normalIcon;
    public int selectedIcon;
    public Fragment fragment;

    public FrmTabIconModel(String title, int normalIcon, int selectedIcon, Fragment fragment) {
        this.title = title;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.fragment = fragment;
    }
}
