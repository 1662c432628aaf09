/*
 * Assigns InviteFriendActivity's fourteen bound view fields by id and sends clicks on the doctor
 * and user header layouts to its onClick. unbind nulls all fourteen fields, removes both click
 * listeners and clears the target, so a second unbind call throws.
 */
package com.obdavia.doctor.acitvity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class InviteFriendActivity_ViewBinding<T extends InviteFriendActivity> implements Unbinder {
  protected T target;

  /**
   * The two header views are kept here so unbind can remove their click listeners even after the
   * activity's fields are nulled.
   */
  private View doctorLinearView;

  private View userLinearView;

  /**
   * target is final because the anonymous click listeners call target.onClick.
   */
  public InviteFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.doctorImg = Utils.findRequiredViewAsType(source, R.id.doctor_img, "field 'doctorImg'", ImageView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", ImageView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    View view;
    // The view is found and cast in two steps because the same view both fills the field and gets
    // the click listener. The description names the field and the method for the error message
    // when the view is missing.
    view = Utils.findRequiredView(source, R.id.doctor_linear, "field 'doctorLinear' and method 'onClick'");
    target.doctorLinear = Utils.castView(view, R.id.doctor_linear, "field 'doctorLinear'", LinearLayout.class);
    doctorLinearView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
    // handled the first one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_linear, "field 'userLinear' and method 'onClick'");
    target.userLinear = Utils.castView(view, R.id.user_linear, "field 'userLinear'", LinearLayout.class);
    userLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout ids tv1 to tv4 map to the doctor label, doctor unit, user label and user unit
    // fields in that order.
    target.tvDoctorLabel = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tvDoctorLabel'", TextView.class);
    target.tvDoctorUnit = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tvDoctorUnit'", TextView.class);
    target.tvUserLabel = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tvUserLabel'", TextView.class);
    target.tvUserUnit = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tvUserUnit'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_inviteCode, "field 'tvInviteCode'", TextView.class);
    target.tvDoctorCount = Utils.findRequiredViewAsType(source, R.id.tv_doctor_count, "field 'tvDoctorCount'", TextView.class);
    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
    target.imgInviteCode = Utils.findRequiredViewAsType(source, R.id.img_inviteCode, "field 'imgInviteCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.doctorImg = null;
    target.userImg = null;
    target.vp = null;
    target.doctorLinear = null;
    target.userLinear = null;
    target.tvDoctorLabel = null;
    target.tvDoctorUnit = null;
    target.tvUserLabel = null;
    target.tvUserUnit = null;
    target.tvInviteCode = null;
    target.tvDoctorCount = null;
    target.tvUserCount = null;
    target.imgInviteCode = null;

    // Clearing the listeners stops the anonymous listeners, which hold the target, from being
    // called after unbind.
    this.doctorLinearView.setOnClickListener(null);
    this.doctorLinearView = null;

    this.userLinearView.setOnClickListener(null);
    this.userLinearView = null;

    this.target = null;
  }
}
