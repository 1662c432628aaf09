/*
 * Binds HomeFragment's annotated view fields to views found in the inflated layout, and sends
 * clicks on seven of them to target.onClick. The constructor does all the lookups and attaches the
 * listeners. unbind reverses this once, clearing the fields, the listeners and the stored views in
 * that order.
 */
package com.obdavia.doctor.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.doctor.widget.BannerView;
import com.obdavia.uicore.widget.ImageText;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set to null by unbind. A null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * The view references for the seven click targets are kept so unbind can remove their listeners.
   */
  private View myPatientBtnView;

  private View myReservationView;

  private View recommendDoctorBtnView;

  private View zlInfoView;

  private View myConsultView;

  private View receiveConsultView;

  private View btnSchoolView;

  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of the wrong type; the message names the field so the
    // failing binding is identified.
    target.myBanner = Utils.findRequiredViewAsType(source, R.id.myBanner, "field 'myBanner'", BannerView.class);
    // The view is found once, then cast for the field and given a click listener, so the field and
    // the listener share one view.
    view = Utils.findRequiredView(source, R.id.my_patient_btn, "field 'myPatientBtn' and method 'onClick'");
    target.myPatientBtn = Utils.castView(view, R.id.my_patient_btn, "field 'myPatientBtn'", ImageText.class);
    myPatientBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_reservation, "field 'myReservationBtn' and method 'onClick'");
    target.myReservationBtn = Utils.castView(view, R.id.my_reservation, "field 'myReservationBtn'", ImageText.class);
    myReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_doctor_btn, "field 'recommendDoctorBtn' and method 'onClick'");
    target.recommendDoctorBtn = Utils.castView(view, R.id.recommend_doctor_btn, "field 'recommendDoctorBtn'", ZebraLayout.class);
    recommendDoctorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.doctorViewpager = Utils.findRequiredViewAsType(source, R.id.doctor_viewpager, "field 'doctorViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.zl_info, "field 'zlInfo' and method 'onClick'");
    target.zlInfo = Utils.castView(view, R.id.zl_info, "field 'zlInfo'", ZebraLayout.class);
    zlInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rvInfo'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    view = Utils.findRequiredView(source, R.id.my_consult, "field 'myConsult' and method 'onClick'");
    target.myConsult = Utils.castView(view, R.id.my_consult, "field 'myConsult'", ImageText.class);
    myConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.receive_consult, "field 'receiveConsult' and method 'onClick'");
    target.receiveConsult = Utils.castView(view, R.id.receive_consult, "field 'receiveConsult'", ImageText.class);
    receiveConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_school, "field 'btnSchool' and method 'onClick'");
    target.btnSchool = Utils.castView(view, R.id.btn_school, "field 'btnSchool'", ImageView.class);
    btnSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every view field so the fragment holds no views after unbinding.
    target.myBanner = null;
    target.myPatientBtn = null;
    target.myReservationBtn = null;
    target.recommendDoctorBtn = null;
    target.doctorViewpager = null;
    target.zlInfo = null;
    target.rvInfo = null;
    target.titleBar = null;
    target.myConsult = null;
    target.receiveConsult = null;
    target.swipeToRefresh = null;
    target.btnSchool = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // back into the fragment.
    myPatientBtnView.setOnClickListener(null);
    myPatientBtnView = null;
    myReservationView.setOnClickListener(null);
    myReservationView = null;
    recommendDoctorBtnView.setOnClickListener(null);
    recommendDoctorBtnView = null;
    zlInfoView.setOnClickListener(null);
    zlInfoView = null;
    myConsultView.setOnClickListener(null);
    myConsultView = null;
    receiveConsultView.setOnClickListener(null);
    receiveConsultView = null;
    btnSchoolView.setOnClickListener(null);
    btnSchoolView = null;

    this.target = null;
  }
}
