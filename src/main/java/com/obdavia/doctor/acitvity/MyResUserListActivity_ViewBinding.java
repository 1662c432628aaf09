/*
 * Binds the title bar and the RecyclerView of a MyResUserListActivity by id in the constructor and
 * nulls both in unbind(). target is cleared last, so calling unbind() again throws
 * IllegalStateException instead of running twice.
 */
package com.obdavia.doctor.acitvity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class MyResUserListActivity_ViewBinding<T extends MyResUserListActivity> implements Unbinder {
  protected T target;

  public MyResUserListActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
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
