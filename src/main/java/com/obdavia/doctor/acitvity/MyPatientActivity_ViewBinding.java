/*
 * Fills the six view fields of a MyPatientActivity from its layout. Each findRequiredViewAsType
 * looks up the id under the given root view, casts the view to the field's type and fails with an
 * error naming the field if the view is absent. unbind() nulls the same fields and then target, so
 * a second call throws IllegalStateException. No click listeners are wired here; the activity sets
 * its own in initViews.
 */
package com.obdavia.doctor.acitvity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

public class MyPatientActivity_ViewBinding<T extends MyPatientActivity> implements Unbinder {
  protected T target;

  public MyPatientActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.rvPatient = Utils.findRequiredViewAsType(view, R.id.rv_patient, "field 'rvPatient'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(view, R.id.swipe_to_refresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.llWrapper = Utils.findRequiredViewAsType(view, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(view, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.newPatient = Utils.findRequiredViewAsType(view, R.id.new_patient, "field 'newPatient'", ZebraLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPatient = null;
    target.titleBar = null;
    target.swipeToRefresh = null;
    target.llWrapper = null;
    target.llBottom = null;
    target.newPatient = null;

    this.target = null;
  }
}
