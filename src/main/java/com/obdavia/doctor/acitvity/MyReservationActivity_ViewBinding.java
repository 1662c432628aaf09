/*
 * Binds the switch button, title bar and ViewPager of a MyReservationActivity by id.
 * findRequiredViewAsType fails if an id is missing or the view has another type. unbind() nulls
 * the three fields and then target, and throws IllegalStateException if the bindings were already
 * cleared.
 */
package com.obdavia.doctor.acitvity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.SwitchButton;
import com.obdavia.uicore.widget.Titlebar;

public class MyReservationActivity_ViewBinding<T extends MyReservationActivity> implements Unbinder {
  protected T target;

  public MyReservationActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.switchBtn = Utils.findRequiredViewAsType(view, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.vp = Utils.findRequiredViewAsType(view, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.switchBtn = null;
    target.titleBar = null;
    target.vp = null;

    this.target = null;
  }
}
