/*
 * Hosts FrmSelectPhotosFragment under a title taken from the PAGE_TITLE extra.
 */
package com.quaralia.mobileoa.utils;

import android.os.Bundle;

import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.resource.R;

/**
 * 图片选择页，承载 FrmSelectPhotosFragment
 */
public class FrmSelectPhotosActivity extends MOABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_selectphotos_host);
        getNbBar().setNBTitle(getIntent().getStringExtra("PAGE_TITLE"));
        // Added only on first creation. After recreation the fragment manager restores the
        // existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.flSelectPhotos, new FrmSelectPhotosFragment()).commit();
        }
    }
}
