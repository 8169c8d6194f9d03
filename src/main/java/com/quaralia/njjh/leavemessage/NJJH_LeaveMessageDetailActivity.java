/*
 * Web page screen for one message's details; it sets the bar title from viewtitle and loads
 * DetailUrl in the inherited web view.
 */
package com.quaralia.njjh.leavemessage;

import android.os.Bundle;

import com.quaralia.webloader.BaseWebLoader;

/**
 * 留言详情网页
 */
public class NJJH_LeaveMessageDetailActivity extends BaseWebLoader {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarTitle(getIntent().getStringExtra("viewtitle"));
        wv.loadUrl(getIntent().getStringExtra("DetailUrl"));
    }
}
