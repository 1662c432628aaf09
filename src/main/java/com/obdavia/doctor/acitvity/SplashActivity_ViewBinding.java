/*
 * Connects SplashActivity's version TextView to a given view tree and clears it again. unbind
 * nulls the field and the target, so a second call throws IllegalStateException.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;
    // The lookup is required: the view must exist under this id and be a TextView.
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersionName = null;

    this.target = null;
  }
}
