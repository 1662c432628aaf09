/*
 * Connects SchoolWebActivity's title bar, WebView and progress bar fields to the views with
 * matching ids in the given root view, and clears those fields again on unbind.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class SchoolWebActivity_ViewBinding<T extends SchoolWebActivity> implements Unbinder {
  protected T target;

  public SchoolWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.pg = Utils.findRequiredViewAsType(source, R.id.pg, "field 'pg'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.webview = null;
    target.pg = null;

    this.target = null;
  }
}
