/*
 * Looks up the twelve views QrPatientDetailActivity marks with @BindView inside a root view and
 * writes them into the activity's fields. Each id must exist and have the declared type. unbind
 * releases the same twelve fields and drops the reference to the activity.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

import de.hdodenhof.circleimageview.CircleImageView;

public class QrPatientDetailActivity_ViewBinding<T extends QrPatientDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The description strings name the field in the exception Utils.findRequiredViewAsType throws
   * when a view is missing or of the wrong type.
   */
  public QrPatientDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.ivPortraitDoctor = Utils.findRequiredViewAsType(source, R.id.iv_portrait_doctor, "field 'ivPortraitDoctor'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.nowMedicalHistory = Utils.findRequiredViewAsType(source, R.id.now_medical_history, "field 'nowMedicalHistory'", TextView.class);
    target.usedMedicalHistory = Utils.findRequiredViewAsType(source, R.id.used_medical_history, "field 'usedMedicalHistory'", TextView.class);
    target.personalMedicalHistory = Utils.findRequiredViewAsType(source, R.id.personal_medical_history, "field 'personalMedicalHistory'", TextView.class);
    target.familyMedicalHistory = Utils.findRequiredViewAsType(source, R.id.family_medical_history, "field 'familyMedicalHistory'", TextView.class);
    // llWrapper is also the parent the activity inflates its bottom bar into, so the binding must
    // run before that inflate.
    target.llWrapper = Utils.findRequiredViewAsType(source, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.ivPortraitDoctor = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvGender = null;
    target.tvAge = null;
    target.nowMedicalHistory = null;
    target.usedMedicalHistory = null;
    target.personalMedicalHistory = null;
    target.familyMedicalHistory = null;
    target.llWrapper = null;
    target.llBottom = null;

    this.target = null;
  }
}
