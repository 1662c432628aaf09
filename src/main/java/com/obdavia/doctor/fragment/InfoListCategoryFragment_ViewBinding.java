/*
 * Links InfoListCategoryFragment's rv and srl fields to views in the inflated layout by id and
 * type, and clears those fields again on unbind.
 */
package com.obdavia.doctor.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.RefreshRecyclerView;

public class InfoListCategoryFragment_ViewBinding<T extends InfoListCategoryFragment> implements Unbinder {
  protected T target;

  public InfoListCategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RefreshRecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.srl = null;
  }
}
