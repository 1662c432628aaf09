/*
 * Looks up GuideActivity's pager, dot container and two dot views by id, throwing if any of them
 * is missing. unbind nulls them and clears target, so a second call throws IllegalStateException.
 * No click listeners are set here; the guide's button is wired in onCreate.
 */
package com.obdavia.doctor.acitvity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.dotLinear = Utils.findRequiredViewAsType(source, R.id.dotLinear, "field 'dotLinear'", LinearLayout.class);
    // The dots are bound as plain Views, so no type cast is checked.
    target.dot1 = Utils.findRequiredView(source, R.id.dot1, "field 'dot1'");
    target.dot2 = Utils.findRequiredView(source, R.id.dot2, "field 'dot2'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.dotLinear = null;
    target.dot1 = null;
    target.dot2 = null;

    this.target = null;
  }
}
