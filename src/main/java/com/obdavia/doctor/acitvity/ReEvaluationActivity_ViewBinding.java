/*
 * Binds the views of ReEvaluationActivity's layout to its fields and clears them again, following
 * ButterKnife's Unbinder pattern. The constructor looks up each view by id under source and casts
 * it to the field's type. unbind nulls the same fields and then drops the target, so unbind can
 * succeed only once per binding.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.obdavia.uicore.widget.Titlebar;
import de.hdodenhof.circleimageview.CircleImageView;

public class ReEvaluationActivity_ViewBinding<T extends ReEvaluationActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  protected T target;

  public ReEvaluationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has a different
    // type. The quoted field name appears in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.typeImg = Utils.findRequiredViewAsType(source, R.id.type_img, "field 'typeImg'", ImageView.class);
    target.ratingbar1 = Utils.findRequiredViewAsType(source, R.id.ratingbar1, "field 'ratingbar1'", XLHRatingBar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rvEv = Utils.findRequiredViewAsType(source, R.id.rv_ev, "field 'rvEv'", RecyclerView.class);
    target.tvRevertContent = Utils.findRequiredViewAsType(source, R.id.tv_revert_content, "field 'tvRevertContent'", TextView.class);
    target.tvRevertTime = Utils.findRequiredViewAsType(source, R.id.tv_revert_time, "field 'tvRevertTime'", TextView.class);
    target.revertLayout = Utils.findRequiredViewAsType(source, R.id.revertLayout, "field 'revertLayout'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.llWrapper = Utils.findRequiredViewAsType(source, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", RelativeLayout.class);
    target.activityReEvaluation = Utils.findRequiredViewAsType(source, R.id.activity_re_evaluation, "field 'activityReEvaluation'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the activity drop its references to the view tree once it is
    // unbound.
    target.titleBar = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.typeImg = null;
    target.ratingbar1 = null;
    target.tvContent = null;
    target.rvEv = null;
    target.tvRevertContent = null;
    target.tvRevertTime = null;
    target.revertLayout = null;
    target.content = null;
    target.llWrapper = null;
    target.llBottom = null;
    target.emptyView = null;
    target.activityReEvaluation = null;

    this.target = null;
  }
}
