/*
 * Looks up seven views of the evaluation screen by id inside source and stores them in the
 * activity's fields; unbind clears them once. No click listeners are set here, because the
 * activity attaches its own in initViews.
 */
package com.obdavia.doctor.acitvity;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.example.xlhratingbar_lib.XLHRatingBar;

public class EvaluationActivity_ViewBinding<T extends EvaluationActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws through Utils if the id is missing from source or the view has a different
   * type, naming the field in the message.
   */
  public EvaluationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.llWrapper = Utils.findRequiredViewAsType(source, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ratingbar1 = Utils.findRequiredViewAsType(source, R.id.ratingbar1, "field 'ratingbar1'", XLHRatingBar.class);
    target.ratingbar2 = Utils.findRequiredViewAsType(source, R.id.ratingbar2, "field 'ratingbar2'", XLHRatingBar.class);
    target.etEvaluation = Utils.findRequiredViewAsType(source, R.id.et, "field 'etEvaluation'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because this.target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.rv = null;
    target.llWrapper = null;
    target.llBottom = null;
    target.ratingbar1 = null;
    target.ratingbar2 = null;
    target.etEvaluation = null;

    this.target = null;
  }
}
