/*
 * Binds the views of the edit-person-info screen into the activity's fields and sends clicks on
 * its ten tappable rows to the activity's single onClick handler. The constructor looks up each
 * view by id inside the given source view and casts it into the target's field. For each clickable
 * row it also keeps the view in a private field, so unbind can later detach that row's listener.
 * Call unbind at most once after construction: it nulls the target's fields, clears every stored
 * listener and drops the target reference.
 */
package com.obdavia.doctor.acitvity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditPersonInfoActivity_ViewBinding<T extends EditPersonInfoActivity> implements Unbinder {
  /**
   * Activity whose fields this binding fills. Because unbind sets it to null, a second unbind call
   * can be detected.
   */
  protected T target;

  /**
   * This field and the View fields below hold each clickable row as a plain View. unbind can then
   * remove its click listener even after the target's typed field has been nulled.
   */
  private View rlPortraitView;

  private View zlNameView;

  private View zlGenderView;

  private View zlBirthdayView;

  private View zlDoctorCertificationView;

  private View zlHospitalView;

  private View zlDepartmentsView;

  private View zlAddressView;

  private View zlPositionalTitlesView;

  private View myQrcodeView;

  /**
   * Each lookup goes through Utils, which throws when a required id is missing from source or the
   * view is not of the expected class. The quoted string names the field and method in that error
   * message.
   */
  public EditPersonInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", Titlebar.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    // One lookup serves both the typed field and the click binding. The same view is cast, stored
    // in rlPortraitView and given a listener, in that order.
    view = Utils.findRequiredView(source, R.id.rl_portrait, "field 'rlPortrait' and method 'onClick'");
    target.rlPortrait = Utils.castView(view, R.id.rl_portrait, "field 'rlPortrait'", RelativeLayout.class);
    rlPortraitView = view;
    // DebouncingOnClickListener forwards a click to doClick and drops repeated clicks that arrive
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row calls the same target.onClick, which must tell rows apart by the clicked view
        // passed in p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_name, "field 'zlName' and method 'onClick'");
    target.zlName = Utils.castView(view, R.id.zl_name, "field 'zlName'", ZebraLayout.class);
    zlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_gender, "field 'zlGender' and method 'onClick'");
    target.zlGender = Utils.castView(view, R.id.zl_gender, "field 'zlGender'", ZebraLayout.class);
    zlGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_birthday, "field 'zlBirthday' and method 'onClick'");
    target.zlBirthday = Utils.castView(view, R.id.zl_birthday, "field 'zlBirthday'", ZebraLayout.class);
    zlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_Doctor_certification, "field 'zlDoctorCertification' and method 'onClick'");
    target.zlDoctorCertification = Utils.castView(view, R.id.zl_Doctor_certification, "field 'zlDoctorCertification'", ZebraLayout.class);
    zlDoctorCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_hospital, "field 'zlHospital' and method 'onClick'");
    target.zlHospital = Utils.castView(view, R.id.zl_hospital, "field 'zlHospital'", ZebraLayout.class);
    zlHospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_departments, "field 'zlDepartments' and method 'onClick'");
    target.zlDepartments = Utils.castView(view, R.id.zl_departments, "field 'zlDepartments'", ZebraLayout.class);
    zlDepartmentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_address, "field 'zlAddress' and method 'onClick'");
    target.zlAddress = Utils.castView(view, R.id.zl_address, "field 'zlAddress'", ZebraLayout.class);
    zlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_positional_titles, "field 'zlPositionalTitles' and method 'onClick'");
    target.zlPositionalTitles = Utils.castView(view, R.id.zl_positional_titles, "field 'zlPositionalTitles'", ZebraLayout.class);
    zlPositionalTitlesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_qrcode, "field 'myQrcode' and method 'onClick'");
    target.myQrcode = Utils.castView(view, R.id.my_qrcode, "field 'myQrcode'", ZebraLayout.class);
    myQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast here because the first call nulled this.target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.ivPortrait = null;
    target.rlPortrait = null;
    target.zlName = null;
    target.zlGender = null;
    target.zlBirthday = null;
    target.zlDoctorCertification = null;
    target.zlHospital = null;
    target.zlDepartments = null;
    target.zlAddress = null;
    target.zlPositionalTitles = null;
    target.myQrcode = null;

    // The anonymous listeners capture target. Clearing them stops the views from keeping the
    // activity reachable after unbinding.
    rlPortraitView.setOnClickListener(null);
    rlPortraitView = null;
    zlNameView.setOnClickListener(null);
    zlNameView = null;
    zlGenderView.setOnClickListener(null);
    zlGenderView = null;
    zlBirthdayView.setOnClickListener(null);
    zlBirthdayView = null;
    zlDoctorCertificationView.setOnClickListener(null);
    zlDoctorCertificationView = null;
    zlHospitalView.setOnClickListener(null);
    zlHospitalView = null;
    zlDepartmentsView.setOnClickListener(null);
    zlDepartmentsView = null;
    zlAddressView.setOnClickListener(null);
    zlAddressView = null;
    zlPositionalTitlesView.setOnClickListener(null);
    zlPositionalTitlesView = null;
    myQrcodeView.setOnClickListener(null);
    myQrcodeView = null;

    // Cleared last so that the null check above catches any later call.
    this.target = null;
  }
}
