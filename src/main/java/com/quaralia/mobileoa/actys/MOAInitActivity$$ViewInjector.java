/*
 * Binds the init screen for ButterKnife: inject finds the required background ImageView by id and
 * stores it in ivBg, and reset sets that field back to null.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quaralia.resource.R;

public class MOAInitActivity$$ViewInjector<T extends MOAInitActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
    target.ivBg = (ImageView) finder.castView(view, R.id.ivBg, "field 'ivBg'");
  }

  @Override public void reset(T target) {
    target.ivBg = null;
  }
}
