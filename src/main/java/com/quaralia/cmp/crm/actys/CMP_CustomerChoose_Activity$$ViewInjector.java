/*
 * Binds the customer picker's swipe-refresh layout and list view to its fields by view id, and
 * reset sets both fields back to null.
 */
package com.quaralia.cmp.crm.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.resource.R;

public class CMP_CustomerChoose_Activity$$ViewInjector<T extends CMP_CustomerChoose_Activity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView throws when the layout lacks the id, so the content layout must be set first;
   * the quoted strings name the field in that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.lv, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.mSwipeLayout = null;
    target.listView = null;
  }
}
