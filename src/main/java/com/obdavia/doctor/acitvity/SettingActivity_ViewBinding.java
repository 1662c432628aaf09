/*
 * Connects SettingActivity's annotated fields to the views in its layout and routes clicks on six
 * of them to its onClick method. The constructor looks up each view by id, casts it to the field's
 * type and stores it on the target. For clickable views it also keeps its own reference so unbind
 * can detach the listener later. unbind reverses this: it nulls every target field, removes each
 * click listener and drops the target, so a second call fails.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks an instance that has already been
   * unbound.
   */
  protected T target;

  /**
   * These six view references are held only so unbind can remove listeners from the same views.
   * They match the six clickable ids one to one.
   */
  private View aboutView;

  private View resetPasswordView;

  private View feedbackView;

  private View loginOutView;

  private View checkUpdateView;

  private View customerServiceView;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has another type. The quoted string
    // names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.zl_about_dxyy, "field 'zlAboutDxyy' and method 'onClick'");
    target.zlAboutDxyy = Utils.castView(view, R.id.zl_about_dxyy, "field 'zlAboutDxyy'", ZebraLayout.class);
    aboutView = view;
    // The debouncing listener filters rapid repeat clicks and forwards the rest to target.onClick,
    // which chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_reset_password, "field 'zlResetPassword' and method 'onClick'");
    target.zlResetPassword = Utils.castView(view, R.id.zl_reset_password, "field 'zlResetPassword'", ZebraLayout.class);
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // zl_back is kept as feedbackView because onClick sends that id to the feedback screen.
    view = Utils.findRequiredView(source, R.id.zl_back, "field 'zlBack' and method 'onClick'");
    target.zlBack = Utils.castView(view, R.id.zl_back, "field 'zlBack'", ZebraLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_out, "field 'btLoginOut' and method 'onClick'");
    target.btLoginOut = Utils.castView(view, R.id.bt_login_out, "field 'btLoginOut'", Button.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_checkUpdate, "field 'zlCheckUpdate' and method 'onClick'");
    target.zlCheckUpdate = Utils.castView(view, R.id.zl_checkUpdate, "field 'zlCheckUpdate'", ZebraLayout.class);
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_customerService, "field 'zlCustomerService' and method 'onClick'");
    target.zlCustomerService = Utils.castView(view, R.id.zl_customerService, "field 'zlCustomerService'", ZebraLayout.class);
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since this.target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.switchView = null;
    target.zlAboutDxyy = null;
    target.zlResetPassword = null;
    target.zlBack = null;
    target.btLoginOut = null;
    target.zlCheckUpdate = null;
    target.zlCustomerService = null;

    // Each listener is removed before its reference is dropped, so the views no longer reach the
    // activity through the target.
    aboutView.setOnClickListener(null);
    aboutView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;

    this.target = null;
  }
}
