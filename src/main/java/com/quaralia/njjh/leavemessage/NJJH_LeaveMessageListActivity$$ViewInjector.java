/*
 * Binds the list screen's SwipeRefreshLayout and SwipeMenuListView to its mSwipeLayout and
 * listView fields by id. inject finds and casts each required view, and reset nulls both fields.
 * Both ids come from com.quaralia.resource.R.
 */
package com.quaralia.njjh.leavemessage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.resource.R;
import com.swipemenulistview.SwipeMenuListView;

public class NJJH_LeaveMessageListActivity$$ViewInjector<T extends NJJH_LeaveMessageListActivity>
        implements
        ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, T t, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        t.mSwipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
        t.listView = (SwipeMenuListView) finder.castView(view, R.id.lv, "field 'listView'");
    }

    @Override
    public void reset(T t) {
        t.mSwipeLayout = null;
        t.listView = null;
    }
}
