/*
 * Shows an About page with the app's label and the package version name, prefixed with "版本V".
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.widget.TextView;

import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.resource.R;

/**
 * 关于
 */
public class MOAAboutActivity extends MOABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("关于");
        // The title is set on the bar from the base class before the content layout is inflated.
        setLayout(R.layout.moa_about);
        ((TextView) findViewById(R.id.tvAppName)).setText(getString(getApplicationInfo().labelRes));
        ((TextView) findViewById(R.id.tvVersion)).setText("版本V" + PhoneHelp.getVersionName(this));
    }
}
