/*
 * Binds the add-message screen's start-time and end-time TextViews and its content EditText to the
 * activity's fields by id. inject looks up and casts each view from source, and reset sets the
 * same three fields back to null.
 */
package com.quaralia.njjh.leavemessage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralia.frame.zxjg.R;

public class NJJH_LeaveMessageAddActivity$$ViewInjector<T extends NJJH_LeaveMessageAddActivity>
        implements
        ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, T t, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, so
        // the layout must contain all three ids.
        view = finder.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime'");
        t.tvStartTime = (TextView) finder.castView(view, R.id.tvStartTime, "field 'tvStartTime'");
        view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
        t.tvEndTime = (TextView) finder.castView(view, R.id.tvEndTime, "field 'tvEndTime'");
        view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
        t.contentEt = (EditText) finder.castView(view, R.id.contentEt, "field 'contentEt'");
    }

    @Override
    public void reset(T t) {
        t.tvStartTime = null;
        t.tvEndTime = null;
        t.contentEt = null;
    }
}
