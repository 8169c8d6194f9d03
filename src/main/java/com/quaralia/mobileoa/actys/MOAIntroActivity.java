/*
 * Shows the intro layout without a navigation bar; the start button just finishes it, returning to
 * whoever launched it.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.zxjg.R;

/**
 * 引导页
 */
public class MOAIntroActivity extends MOABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().hide();
        setLayout(R.layout.moa_intro);
        findViewById(R.id.btStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
