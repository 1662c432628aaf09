/*
 * Connects StartConsultActivity's annotated fields to views in the inflated layout, routes taps on
 * the start button to its onClick, and clears every binding again on unbind.
 */
package com.obdavia.doctor.acitvity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

public class StartConsultActivity_ViewBinding<T extends StartConsultActivity> implements Unbinder {
  protected T target;

  private View clickView;

  /**
   * findRequiredViewAsType looks up each id in source and casts the view to the field's type; the
   * text names the field in the error raised if the id is not found.
   */
  public StartConsultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.zlName = Utils.findRequiredViewAsType(source, R.id.zl_name, "field 'zlName'", ZebraLayout.class);
    target.zlSex = Utils.findRequiredViewAsType(source, R.id.zl_sex, "", ZebraLayout.class);
    target.zlAge = Utils.findRequiredViewAsType(source, R.id.zl_age, "field 'zlAge'", ZebraLayout.class);
    target.zlMobile = Utils.findRequiredViewAsType(source, R.id.zl_mobile, "field 'zlMobile'", ZebraLayout.class);
    target.etBz = Utils.findRequiredViewAsType(source, R.id.et_bz, "", EditText.class);
    target.etCbhz = Utils.findRequiredViewAsType(source, R.id.et_cbhz, "", EditText.class);
    target.rvBl = Utils.findRequiredViewAsType(source, R.id.rv_bl, "", RecyclerView.class);
    target.rvFz = Utils.findRequiredViewAsType(source, R.id.rv_fz, "", RecyclerView.class);
    View view;
    // One view serves as both the button field and the click source, so it is kept in clickView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.bt_start_consult, "field 'bt_start_consult' and method 'onClick'");
    target.bt_start_consult = Utils.castView(view, R.id.bt_start_consult, "field 'bt_start_consult'", Button.class);
    clickView = view;
    // The debouncing listener ignores taps that follow right after one it has already handled, so
    // a quick double tap calls onClick once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  /**
   * Nulls every bound field and removes the click listener so the activity keeps no view
   * references; because target is cleared at the end, a second call throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.zlName = null;
    target.zlSex = null;
    target.zlAge = null;
    target.zlMobile = null;
    target.etBz = null;
    target.etCbhz = null;
    target.rvBl = null;
    target.rvFz = null;
    target.bt_start_consult = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
