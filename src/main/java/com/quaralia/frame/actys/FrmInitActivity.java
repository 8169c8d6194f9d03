/*
 * Splash activity that hides the navigation bar and shows the init layout. After one second it
 * opens FrmLoginActivity and finishes itself, so pressing Back on the login screen doesn't return
 * here.
 */
package com.quaralia.frame.actys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quaralia.frame.core.app.EpointBaseActivity;
import com.quaralia.resource.R;

/**
 * 初始化Activity
 * 负责应用程序的初始化
 *
 */
public class FrmInitActivity extends EpointBaseActivity {

    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getEpointNavigationbar().getNavigationBar().setVisibility(View.GONE);
        setLayout(R.layout.frm_initlayout);
        //1s后转入Login界面
        mHandler.postDelayed(new Runnable() {
			@Override
            public void run() {
				Intent intent  = new Intent(FrmInitActivity.this,FrmLoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callbacks cancels the delayed jump to login if the activity is
        // destroyed before the second has passed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
