/*
 * Fragment base that reuses the shared FrmPageView page skeleton with its navigation bar hidden.
 * Layout, view lookup, progress and network-status calls are all forwarded to that skeleton. The
 * page view exists only after onCreateView, so the forwarding methods must not be called before
 * then.
 */
package com.quaralia.frame.actys;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.app.FrmPageView;

/**
 * 无导航栏的Fragment基类：内容区、进度与网络状态提示
 */
public class SMPBaseFragment extends Fragment {
    private FrmPageView pageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = new FrmPageView(getActivity(), container);
        // The skeleton includes a navigation bar; the fragment hides it and shows only the
        // content.
        pageView.nbBar.hide();
        return pageView.root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setLayout(int layoutRes) {
        pageView.setLayout(layoutRes);
    }

    public void setLayout(View v) {
        pageView.setLayout(v);
    }

    /**
     * Searches the whole page skeleton, which also holds the content added by setLayout.
     */
    public View findViewById(int id) {
        return pageView.root.findViewById(id);
    }

    public void showProgress() {
        pageView.showProgress();
    }

    public void hideProgress() {
        pageView.hideProgress();
    }

    public void showNetStatus() {
        // Icon and text come from the theme config; tapping the status layer closes it again.
        pageView.showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so the result is null while the fragment is detached.
        return getActivity();
    }
}
