/*
 * Connects a MyAddPatientActivity to its layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it on the target, then wires the submit button so
 * that a click calls the target's onClick(). unbind() reverses this by clearing every field and
 * the click listener. It must follow the constructor and can run only once, because the first call
 * leaves target null and a second call throws.
 */
package com.obdavia.doctor.acitvity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

public class MyAddPatientActivity_ViewBinding<T extends MyAddPatientActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can detach the click listener from the same button it was set on.
   */
  private View submitView;

  public MyAddPatientActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", Titlebar.class);
    target.zlName = Utils.findRequiredViewAsType(view, R.id.zl_name, "field 'zlName'", ZebraLayout.class);
    target.zlSex = Utils.findRequiredViewAsType(view, R.id.zl_sex, "field 'zlSex'", ZebraLayout.class);
    target.zlAge = Utils.findRequiredViewAsType(view, R.id.zl_age, "field 'zlAge'", ZebraLayout.class);
    target.zlMobile = Utils.findRequiredViewAsType(view, R.id.zl_mobile, "field 'zlMobile'", ZebraLayout.class);
    target.etBz = Utils.findRequiredViewAsType(view, R.id.et_bz, "field 'etBz'", EditText.class);
    target.etCbhz = Utils.findRequiredViewAsType(view, R.id.et_cbhz, "field 'etCbhz'", EditText.class);
    target.bzLinear = Utils.findRequiredViewAsType(view, R.id.bzLinear, "field 'bzLinear'", LinearLayout.class);
    target.rvBl = Utils.findRequiredViewAsType(view, R.id.rv_bl, "field 'rvBl'", RecyclerView.class);
    target.blLinear = Utils.findRequiredViewAsType(view, R.id.bl_linear, "field 'blLinear'", LinearLayout.class);
    target.rvFz = Utils.findRequiredViewAsType(view, R.id.rv_fz, "field 'rvFz'", RecyclerView.class);
    target.fzLinear = Utils.findRequiredViewAsType(view, R.id.fzLinear, "field 'fzLinear'", LinearLayout.class);
    View view1;
    // Looked up as a plain View first so one reference can be cast into btSubmit, stored in
    // submitView and given the listener. The description names both the field and the method, so
    // the error message for a missing id reports both.
    view1 = Utils.findRequiredView(view, R.id.btSubmit, "field 'btSubmit' and method 'onClick'");
    target.btSubmit = Utils.castView(view1, R.id.btSubmit, "field 'btSubmit'", Button.class);
    this.submitView = view1;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so rapid
    // taps on submit do not call onClick() repeatedly.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: the first call ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.zlName = null;
    target.zlSex = null;
    target.zlAge = null;
    target.zlMobile = null;
    target.etBz = null;
    target.etCbhz = null;
    target.bzLinear = null;
    target.rvBl = null;
    target.blLinear = null;
    target.rvFz = null;
    target.fzLinear = null;
    target.btSubmit = null;

    // The listener is removed before the reference is dropped so the button stops holding the
    // anonymous listener, which captures target.
    this.submitView.setOnClickListener(null);
    this.submitView = null;

    this.target = null;
  }
}
