/*
 * Assigns the single title bar view of a MyIncomeActivity by id in the constructor and clears it
 * in unbind(). A second unbind() throws IllegalStateException because target is already null.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class MyIncomeActivity_ViewBinding<T extends MyIncomeActivity> implements Unbinder {
  protected T target;

  public MyIncomeActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", Titlebar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    this.target = null;
  }
}
