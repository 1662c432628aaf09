/*
 * Binds the title bar, eight ZebraLayout rows and the create-order button into the activity, and
 * routes button clicks to the activity's onClick. The button view is kept in createOrderView so
 * unbind can remove its listener. unbind nulls every bound field and the target, and calling it
 * twice throws IllegalStateException.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

public class CreatPayOrderActivity_ViewBinding<T extends CreatPayOrderActivity> implements Unbinder {
  protected T target;

  private View createOrderView;

  public CreatPayOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, so the
    // layout must contain all ten views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.zlDoctor = Utils.findRequiredViewAsType(source, R.id.zl_doctor, "field 'zlDoctor'", ZebraLayout.class);
    target.zlHospital = Utils.findRequiredViewAsType(source, R.id.zl_hospital, "field 'zlHospital'", ZebraLayout.class);
    target.zlDepartments = Utils.findRequiredViewAsType(source, R.id.zl_departments, "field 'zlDepartments'", ZebraLayout.class);
    target.zlMyname = Utils.findRequiredViewAsType(source, R.id.zl_myname, "field 'zlMyname'", ZebraLayout.class);
    target.zlMyhospital = Utils.findRequiredViewAsType(source, R.id.zl_myhospital, "field 'zlMyhospital'", ZebraLayout.class);
    target.zlMydepartments = Utils.findRequiredViewAsType(source, R.id.zl_mydepartments, "field 'zlMydepartments'", ZebraLayout.class);
    target.zlUser = Utils.findRequiredViewAsType(source, R.id.zl_user, "field 'zlUser'", ZebraLayout.class);
    target.zlPayCount = Utils.findRequiredViewAsType(source, R.id.zl_pay_count, "field 'zlPayCount'", ZebraLayout.class);
    View view;
    // The view is looked up once, then cast into the field and given the click listener. The
    // message names both uses for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.create_order_btn, "field 'createOrderBtn' and method 'onClick'");
    target.createOrderBtn = Utils.castView(view, R.id.create_order_btn, "field 'createOrderBtn'", Button.class);
    createOrderView = view;
    // DebouncingOnClickListener drops quick repeat clicks, which keeps a fast double tap from
    // calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.zlDoctor = null;
    target.zlHospital = null;
    target.zlDepartments = null;
    target.zlMyname = null;
    target.zlMyhospital = null;
    target.zlMydepartments = null;
    target.zlUser = null;
    target.zlPayCount = null;
    target.createOrderBtn = null;

    // Detaching the listener stops the button from keeping the activity reachable after unbinding.
    this.createOrderView.setOnClickListener(null);
    this.createOrderView = null;

    this.target = null;
  }
}
