/*
 * Binds ResMedicalRecordActivity's views to its fields and routes clicks on two buttons to its
 * onClick, following ButterKnife's Unbinder pattern. The constructor finds each view by id under
 * source and casts it. For the two buttons it also keeps the uncast view, so that unbind can
 * remove the listener it set. unbind nulls every field, detaches both listeners and drops the
 * target; a second call throws.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

public class ResMedicalRecordActivity_ViewBinding<T extends ResMedicalRecordActivity> implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can clear the listener on the same view it was set on.
   */
  private View btnNeedDataView;

  private View btnWritePaperView;

  public ResMedicalRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under source or the view has a different type; the quoted name
    // goes into the error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.zlName = Utils.findRequiredViewAsType(source, R.id.zl_name, "field 'zlName'", ZebraLayout.class);
    target.zlSex = Utils.findRequiredViewAsType(source, R.id.zl_sex, "field 'zlSex'", ZebraLayout.class);
    target.zlAge = Utils.findRequiredViewAsType(source, R.id.zl_age, "field 'zlAge'", ZebraLayout.class);
    target.zlMobile = Utils.findRequiredViewAsType(source, R.id.zl_mobile, "field 'zlMobile'", ZebraLayout.class);
    target.tvBz = Utils.findRequiredViewAsType(source, R.id.tv_bz, "field 'tvBz'", TextView.class);
    target.blLinear = Utils.findRequiredViewAsType(source, R.id.bl_linear, "field 'blLinear'", LinearLayout.class);
    target.rvBl = Utils.findRequiredViewAsType(source, R.id.rv_bl, "field 'rvBl'", RecyclerView.class);
    target.tvCbhz = Utils.findRequiredViewAsType(source, R.id.tv_cbhz, "field 'tvCbhz'", TextView.class);
    target.bzLinear = Utils.findRequiredViewAsType(source, R.id.bz_linear, "field 'bzLinear'", LinearLayout.class);
    target.rvFz = Utils.findRequiredViewAsType(source, R.id.rv_fz, "field 'rvFz'", RecyclerView.class);
    target.fzLinear = Utils.findRequiredViewAsType(source, R.id.fz_linear, "field 'fzLinear'", LinearLayout.class);
    // Lookup and cast are split here so the uncast view can be saved and given a listener. The
    // message names both the field and the method for a missing view.
    view = Utils.findRequiredView(source, R.id.btn_need_data, "field 'btnNeedData' and method 'onClick'");
    target.btnNeedData = Utils.castView(view, R.id.btn_need_data, "field 'btnNeedData'", Button.class);
    btnNeedDataView = view;
    // Both buttons forward the clicked view to the activity's single onClick, which has to tell
    // them apart by that view. The debouncing listener filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_paper, "field 'btnWritePaper' and method 'onClick'");
    target.btnWritePaper = Utils.castView(view, R.id.btn_write_paper, "field 'btnWritePaper'", Button.class);
    btnWritePaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.zlName = null;
    target.zlSex = null;
    target.zlAge = null;
    target.zlMobile = null;
    target.tvBz = null;
    target.blLinear = null;
    target.rvBl = null;
    target.tvCbhz = null;
    target.bzLinear = null;
    target.rvFz = null;
    target.fzLinear = null;
    target.btnNeedData = null;
    target.btnWritePaper = null;

    // Removing the listeners drops their hold on the activity through the views they were attached
    // to.
    btnNeedDataView.setOnClickListener(null);
    btnNeedDataView = null;

    btnWritePaperView.setOnClickListener(null);
    btnWritePaperView = null;

    this.target = null;
  }
}
