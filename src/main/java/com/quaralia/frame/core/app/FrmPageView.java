/*
 * Inflates one shared page layout and wraps its parts: a navigation bar, a content frame, an
 * inline progress view and a status layer that can be tapped, plus a loading dialog created on
 * first use. Pages put their own layout into the content frame and then toggle progress and status
 * over it. Showing progress hides the status, and tapping the status hides it.
 */
package com.quaralia.frame.core.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.resource.R;

/**
 * 页面骨架：导航栏 + 内容区 + 进度/状态层（frm_base_layout），供各页面基类共用
 */
public class FrmPageView implements View.OnClickListener {
    public final View root;
    public final BaseNavigationBar nbBar;
    private final Activity activity;
    private final FrameLayout content;
    private final View progress, status;
    private ProgressDialog loading;

    public FrmPageView(Activity activity, ViewGroup parent) {
        this.activity = activity;
        // attachToRoot is false; the caller adds root itself, through setContentView or by
        // returning it from a fragment.
        root = LayoutInflater.from(activity).inflate(R.layout.frm_base_layout, parent, false);
        nbBar = new BaseNavigationBar(root);
        content = (FrameLayout) root.findViewById(R.id.baseContent);
        progress = root.findViewById(R.id.baseProgress);
        status = root.findViewById(R.id.baseStatus);
        status.setOnClickListener(this);
    }

    public void setLayout(int layoutRes) {
        // Inflated against the content frame to get its layout params, but not attached here; the
        // other setLayout adds it.
        setLayout(LayoutInflater.from(activity).inflate(layoutRes, content, false));
    }

    // 内容放在最底层，进度和状态层盖在其上
    public void setLayout(View v) {
        // Each call adds another child; earlier content is not removed.
        content.addView(v, 0);
    }

    public void showLoading() {
        // Created on the first call and reused after that.
        if (loading == null) {
            loading = new ProgressDialog(activity);
            loading.setMessage("加载中...");
            loading.setCanceledOnTouchOutside(false);
        }
        // Skipped while the activity is finishing, when showing a dialog could fail.
        if (!activity.isFinishing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void showProgress() {
        // Status is hidden first, so progress and status never show at the same time.
        status.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    public void showStatus(int icon, String text) {
        ((ImageView) status.findViewById(R.id.baseStatusIcon)).setImageResource(icon);
        ((TextView) status.findViewById(R.id.baseStatusText)).setText(text);
        status.setVisibility(View.VISIBLE);
    }

    // 点击状态层即关闭，露出下面的内容
    @Override
    public void onClick(View v) {
        status.setVisibility(View.GONE);
    }
}
