/*
 * Binds the feedback screen's views for ButterKnife. inject looks up the feedback text box, the
 * bottom bar and the notify toggle in the source by id and stores each in the activity's matching
 * field, and reset sets those fields back to null. Each lookup uses findRequiredView, so a layout
 * lacking any of these ids fails inside inject.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quaralia.frame.zxjg.R;
import com.zcw.togglebutton.ToggleButton;

public class MOAFeedBackActivity$$ViewInjector<T extends MOAFeedBackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etFeedback, "field 'etFeedBack'");
    target.etFeedBack = (EditText) finder.castView(view, R.id.etFeedback, "field 'etFeedBack'");
    view = finder.findRequiredView(source, R.id.rlBottomBar, "field 'rlBottomBar'");
    target.rlBottomBar = (RelativeLayout) finder.castView(view, R.id.rlBottomBar, "field 'rlBottomBar'");
    view = finder.findRequiredView(source, R.id.tbNotice, "field 'tbNotice'");
    target.tbNotice = (ToggleButton) finder.castView(view, R.id.tbNotice, "field 'tbNotice'");
  }

  @Override public void reset(T target) {
    target.etFeedBack = null;
    target.rlBottomBar = null;
    target.tbNotice = null;
  }
}
