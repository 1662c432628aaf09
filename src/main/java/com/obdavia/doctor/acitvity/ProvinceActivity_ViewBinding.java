/*
 * Assigns the four view fields ProvinceActivity marks with @BindView from a root view, requiring
 * each id to resolve to the declared type. unbind nulls them again, so the activity no longer
 * holds its views.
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

public class ProvinceActivity_ViewBinding<T extends ProvinceActivity> implements Unbinder {
  protected T target;

  public ProvinceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivSerarch = Utils.findRequiredViewAsType(source, R.id.iv_serarch, "field 'ivSerarch'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because the first call clears target at
    // its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.rv = null;
    target.etSearch = null;
    target.ivSerarch = null;

    this.target = null;
  }
}
