/*
 * Connects ShowHonorActivity's bound fields to views in a given view tree and clears them again.
 * The constructor looks up each id in source, checks its type and assigns it to the target's
 * field. unbind sets each field to null and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class ShowHonorActivity_ViewBinding<T extends ShowHonorActivity> implements Unbinder {
  protected T target;

  public ShowHonorActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.editGoodAt = Utils.findRequiredViewAsType(source, R.id.edit_good_at, "field 'editGoodAt'", EditText.class);
    target.editRecommended = Utils.findRequiredViewAsType(source, R.id.edit_recommended, "field 'editRecommended'", EditText.class);
    target.editEducation = Utils.findRequiredViewAsType(source, R.id.edit_education, "field 'editEducation'", EditText.class);
    target.editAcademic = Utils.findRequiredViewAsType(source, R.id.edit_academic, "field 'editAcademic'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.editGoodAt = null;
    target.editRecommended = null;
    target.editEducation = null;
    target.editAcademic = null;

    this.target = null;
  }
}
