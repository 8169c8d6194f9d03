/*
 * Wraps the navigation bar views found under a root view. It exposes the back, right and title
 * views, and lets callers set the background or title, hide the bar, or put a custom view where
 * the title was.
 */
package com.quaralia.frame.core.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.resource.R;

/**
 * 导航栏，包装 frm_navbar 布局中的控件
 */
public class BaseNavigationBar {
    /**
     * Exposed directly; callers attach click listeners here, as EpointBaseActivity does for
     * nbBack.
     */
    public ImageView nbBack, nbRight;
    public TextView nbRightText, nbTitle;
    private View nbRoot;
    private ViewGroup nbCustom;

    public BaseNavigationBar(View root) {
        // Looked up once at construction, so the root must already contain these IDs.
        nbRoot = root.findViewById(R.id.nbRoot);
        nbBack = (ImageView) root.findViewById(R.id.nbBack);
        nbRight = (ImageView) root.findViewById(R.id.nbRight);
        nbRightText = (TextView) root.findViewById(R.id.nbRightText);
        nbTitle = (TextView) root.findViewById(R.id.nbTitle);
        nbCustom = (ViewGroup) root.findViewById(R.id.nbCustom);
    }

    public void setNBBackground(int drawableRes) {
        nbRoot.setBackgroundResource(drawableRes);
    }

    public void setNBTitle(String title) {
        nbTitle.setText(title);
    }

    public void hide() {
        // GONE, so the bar takes up no space.
        nbRoot.setVisibility(View.GONE);
    }

    // 自定义控件放在标题位置
    public void addNBCustomView(View v) {
        // The title is hidden so the custom view takes its place; later calls add more views
        // without removing earlier ones.
        nbTitle.setVisibility(View.GONE);
        nbCustom.addView(v);
    }

    public View getNavigationBar() {
        return nbRoot;
    }

    public TextView getTitleItem() {
        return nbTitle;
    }

    public View getBackItem() {
        return nbBack;
    }
}
