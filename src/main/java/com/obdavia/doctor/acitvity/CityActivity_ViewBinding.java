/*
 * Assigns the title bar and list found in the source view to the activity's fields. unbind clears
 * them and drops the target, so a second unbind throws IllegalStateException.
 */
package com.obdavia.doctor.acitvity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class CityActivity_ViewBinding<T extends CityActivity> implements Unbinder {
  protected T target;

  public CityActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.rv = null;

    this.target = null;
  }
}
