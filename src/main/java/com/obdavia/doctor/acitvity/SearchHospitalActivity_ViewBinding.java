/*
 * Looks up SearchHospitalActivity's four bound view fields in a root view, and sets them back to
 * null when unbind is called.
 */
package com.obdavia.doctor.acitvity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class SearchHospitalActivity_ViewBinding<T extends SearchHospitalActivity> implements Unbinder {
  protected T target;

  public SearchHospitalActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and the
    // quoted field name appears in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivSerarch = Utils.findRequiredViewAsType(source, R.id.iv_serarch, "field 'ivSerarch'", ImageView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end, any later call to unbind returns here and does
    // nothing.
    if (target == null) {
      return;
    }
    target.titleBar = null;
    target.etSearch = null;
    target.ivSerarch = null;
    target.rv = null;
    this.target = null;
  }
}
