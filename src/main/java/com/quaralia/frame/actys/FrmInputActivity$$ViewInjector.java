/*
 * ButterKnife injector that binds FrmInputActivity.inputItem to the view with id inputItem,
 * failing if that view is missing, and sets the field back to null on reset.
 */
package com.quaralia.frame.actys;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quaralia.resource.R;

public class FrmInputActivity$$ViewInjector<T extends FrmInputActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.inputItem, "field 'inputItem'");
    target.inputItem = (EditText) finder.castView(view, R.id.inputItem, "field 'inputItem'");
  }

  @Override public void reset(T target) {
    target.inputItem = null;
  }
}
