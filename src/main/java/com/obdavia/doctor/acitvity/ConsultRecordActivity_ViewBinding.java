/*
 * Binds the back button, switch and pager into the activity and routes back-button clicks to its
 * onClick. The button view is held in backBtnView so unbind can detach its listener. unbind then
 * nulls every bound field and the target, and a second call throws IllegalStateException.
 */
package com.obdavia.doctor.acitvity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.SwitchButton;

public class ConsultRecordActivity_ViewBinding<T extends ConsultRecordActivity> implements Unbinder {
  protected T target;

  private View backBtnView;

  public ConsultRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // DebouncingOnClickListener filters quick repeat clicks before calling doClick, so one tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.switchBtn = null;
    target.viewpager = null;

    // Removing the listener stops the view from keeping a reference to the activity after
    // unbinding.
    this.backBtnView.setOnClickListener(null);
    this.backBtnView = null;

    this.target = null;
  }
}
