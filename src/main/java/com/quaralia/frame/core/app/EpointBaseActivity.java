/*
 * Activity base that uses the shared FrmPageView skeleton as its whole content view, with the
 * navigation bar's back button closing the page. Subclasses call setLayout after onCreate to fill
 * the content area.
 */
package com.quaralia.frame.core.app;

import android.os.Bundle;
import android.view.View;

/**
 * 带导航栏的页面基类（框架登录流程使用）
 */
public class EpointBaseActivity extends BaseActivity {
    private FrmPageView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null parent, because the skeleton becomes the activity's root view.
        pageView = new FrmPageView(this, null);
        setContentView(pageView.root);
        pageView.nbBar.nbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setLayout(int layoutRes) {
        pageView.setLayout(layoutRes);
    }

    public BaseNavigationBar getEpointNavigationbar() {
        return pageView.nbBar;
    }
}
