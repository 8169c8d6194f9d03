/*
 * Fragment counterpart of MOABaseActivity. It builds the same FrmPageView shell in onCreateView,
 * using the container as parent, wires the bar's controls, applies the theme and returns the shell
 * root as the fragment view. findViewById is scoped to that root, and onVisible is called when a
 * hidden fragment is shown again. Because the shell is created in onCreateView, setLayout,
 * findViewById, getNbBar and the loading helpers are usable only after that call.
 */
package com.quaralia.mobileoa.actys;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.app.BaseNavigationBar;
import com.quaralia.frame.core.app.FrmPageView;
import com.quaralia.frame.core.controls.EpointSideMenu;

/**
 * 移动办公Fragment基类：导航栏、内容区、加载与状态提示
 */
public class MOABaseFragment extends Fragment {
    protected EpointSideMenu sideMenu;
    private FrmPageView pageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity and the container are passed in; this field is what every helper below
        // reads.
        pageView = new FrmPageView(getActivity(), container);
        BaseNavigationBar nbBar = pageView.nbBar;
        nbBar.nbBack.setOnClickListener(nbClick);
        nbBar.nbRight.setOnClickListener(nbClick);
        nbBar.nbRightText.setOnClickListener(nbClick);
        ThemeConfig.setDefaultViewConfig(nbBar, getActivity());
        // The shell root is returned directly, so its navigation bar is part of each fragment's
        // own view.
        return pageView.root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only when the hidden state changes, so onVisible runs when the
        // fragment is switched back to, not when it is first added.
        if (!hidden) {
            onVisible();
        }
    }

    // 页面重新显示时调用
    public void onVisible() {
    }

    public void setLayout(int layoutRes) {
        // Unlike the activity version, no ButterKnife injection happens here.
        pageView.setLayout(layoutRes);
    }

    public View findViewById(int id) {
        // Looks only inside this fragment's shell, not the whole activity.
        return pageView.root.findViewById(id);
    }

    public BaseNavigationBar getNbBar() {
        return pageView.nbBar;
    }

    // 返回键关闭页面，右侧按钮交给 onNBRight
    private final View.OnClickListener nbClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == pageView.nbBar.nbBack) {
                // Back finishes the whole host activity rather than just leaving the fragment.
                getActivity().finish();
            } else {
                onNBRight();
            }
        }
    };

    public void onNBRight() {
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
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
