/*
 * Points ForgetPwdActivity's fields at the views found in the layout. Clicks on the send-code link
 * and on the confirm button both go to the same onClick, which gets the tapped view so its id
 * selects the action. Both listeners are debounced, so rapid repeat taps are dropped. unbind nulls
 * every bound field, removes both listeners and clears target; a second unbind throws
 * IllegalStateException.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Kept, like viewBtSure, so unbind can detach the listener after the field is nulled.
   */
  private View viewTvSendCode;

  private View viewBtSure;

  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // One lookup serves both as the bound field and as the click source; it throws if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    viewTvSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view lets onClick switch on its id.
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etRePassword = Utils.findRequiredViewAsType(source, R.id.et_re_password, "field 'etRePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onClick'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
    viewBtSure = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etPhone = null;
    target.tvSendCode = null;
    target.etCode = null;
    target.etPassword = null;
    target.etRePassword = null;
    target.btSure = null;

    // Listeners are removed through the saved views, because target's fields were nulled just
    // above.
    viewTvSendCode.setOnClickListener(null);
    viewTvSendCode = null;

    viewBtSure.setOnClickListener(null);
    viewBtSure = null;

    this.target = null;
  }
}
