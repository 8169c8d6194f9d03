/*
 * Base activity that builds an FrmPageView shell, which holds a navigation bar and a content area,
 * and makes the shell's root the whole content view. It wires the bar's back and right controls
 * and passes the loading, progress and status calls through to the shell. Subclasses must call
 * super.onCreate before setLayout or getNbBar, because the shell is created there.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.app.BaseNavigationBar;
import com.quaralia.frame.core.app.FrmPageView;

/**
 * 移动办公页面基类：导航栏、内容区、加载与状态提示
 */
public class MOABaseActivity extends BaseActivity {
    /**
     * Stays null until onCreate; every other method dereferences it.
     */
    private FrmPageView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageView = new FrmPageView(this, null);
        // Content goes through setLayout into the shell, not through setContentView, so the bar is
        // kept.
        setContentView(pageView.root);
        BaseNavigationBar nbBar = pageView.nbBar;
        nbBar.nbBack.setOnClickListener(nbClick);
        nbBar.nbRight.setOnClickListener(nbClick);
        // The right icon and the right text both go to onNBRight.
        nbBar.nbRightText.setOnClickListener(nbClick);
        ThemeConfig.setDefaultViewConfig(nbBar, this);
    }

    public void setLayout(int layoutRes) {
        pageView.setLayout(layoutRes);
        // Injection runs after the layout is inflated so that ButterKnife can find the views it
        // binds.
        ButterKnife.inject(this);
    }

    public BaseNavigationBar getNbBar() {
        return pageView.nbBar;
    }

    // 返回键关闭页面，右侧按钮交给 onNBRight
    private final View.OnClickListener nbClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The check is by identity: back finishes the page, and any other wired view, whether
            // nbRight or nbRightText, calls onNBRight.
            if (v == pageView.nbBar.nbBack) {
                finish();
            } else {
                onNBRight();
            }
        }
    };

    /**
     * Default does nothing; subclasses with a right button override it.
     */
    public void onNBRight() {
    }

    public View getRootView() {
        return pageView.root;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public void showLoading() {
        pageView.showLoading();
    }

    public void hideLoading() {
        pageView.hideLoading();
    }

    public void showProgress() {
        pageView.showProgress();
    }

    public void hideProgress() {
        pageView.hideProgress();
    }

    public void showStatus(int icon, String text) {
        pageView.showStatus(icon, text);
    }
}
