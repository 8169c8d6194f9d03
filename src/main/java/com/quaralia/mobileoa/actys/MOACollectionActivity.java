/*
 * Shows the "我的收藏" page as an empty-state icon and message only; no content layout is set.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;

/**
 * 我的收藏（本应用没有可收藏的内容）
 */
public class MOACollectionActivity extends MOABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("我的收藏");
        showStatus(com.quaralia.resource.R.drawable.ico_message_bubble, "暂无收藏");
    }
}
