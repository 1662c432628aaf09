/*
 * Binds the views of a MyCenterFragment layout into the fragment's fields in the ButterKnife style
 * and undoes that later. The constructor looks up twenty-four views by id in source, stores each
 * in a field of target, and gives fifteen of them a DebouncingOnClickListener that forwards the
 * clicked view to target.onClick. Each of those fifteen views is also kept in a private field here
 * so unbind can detach its listener. unbind must be called at most once, after the constructor: it
 * nulls the target's fields, removes the listeners and drops the target.
 */
package com.obdavia.doctor.fragment;

import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import de.hdodenhof.circleimageview.CircleImageView;

public class MyCenterFragment_ViewBinding<T extends MyCenterFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; non-null from construction until unbind, and its null
   * value is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each private View field here holds one clickable view so unbind can clear its listener without
   * reading the target's fields, which it nulls first.
   */
  private View ivPortraitView;

  private View zlCouponView;

  private View llPersonalInfoView;

  private View qrCodeView;

  private View rlMyIncomeView;

  private View rlOrderDetailView;

  private View zlChargeView;

  private View addBankcardView;

  private View zlScanView;

  private View zlInviteFriendView;

  private View zlShareView;

  private View zlShowView;

  private View zlEvaluationView;

  private View zlHealthyRecordView;

  private View zlSettingView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes the constructor
   * throw, so the layout must contain all twenty-four ids with these types.
   */
  public MyCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the target field, saved in its private
    // field, then given a listener.
    View view;
    // The description string is used only in the error message ButterKnife builds when the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.ll_personal_info, "field 'llPersonalInfo' and method 'onClick'");
    // castView checks the found view against LinearLayout and fails with a message built from the
    // description if it is another class.
    target.llPersonalInfo = Utils.castView(view, R.id.ll_personal_info, "field 'llPersonalInfo'", LinearLayout.class);
    llPersonalInfoView = view;
    // DebouncingOnClickListener closes a shared gate on each click and reopens it from a posted
    // task, so a second tap arriving before that task runs is ignored and onClick runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this listener; onClick receives
        // the view that was clicked, which is the only thing distinguishing the fifteen sources.
        target.onClick(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which finds and casts in one step and keeps
    // no private reference, since there is no listener to remove later.
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait' and method 'onClick'");
    target.ivPortrait = Utils.castView(view, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    ivPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only text fields; they are bound into the fragment but get no listener.
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvCertification = Utils.findRequiredViewAsType(source, R.id.tv_certification, "field 'tvCertification'", TextView.class);
    // qrCode is an ImageView that also takes clicks, so it follows the clickable pattern rather
    // than the display-only one.
    view = Utils.findRequiredView(source, R.id.qrCode, "field 'qrCode' and method 'onClick'");
    target.qrCode = Utils.castView(view, R.id.qrCode, "field 'qrCode'", ImageView.class);
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The hospital, document and positional title texts, then the two icons of the income and
    // order rows, are display-only.
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvDocument = Utils.findRequiredViewAsType(source, R.id.tv_document, "field 'tvDocument'", TextView.class);
    target.tvPositionaltitle = Utils.findRequiredViewAsType(source, R.id.tv_positionaltitle, "field 'tvPositionaltitle'", TextView.class);
    target.ivMySalary = Utils.findRequiredViewAsType(source, R.id.iv_my_salary, "field 'ivMySalary'", ImageView.class);
    target.ivOrderDetail = Utils.findRequiredViewAsType(source, R.id.iv_order_detail, "field 'ivOrderDetail'", ImageView.class);
    // The income and order rows are clickable RelativeLayout containers; the icons inside them,
    // bound just above, have no listener of their own.
    view = Utils.findRequiredView(source, R.id.rl_my_income, "field 'rlMyIncome' and method 'onClick'");
    target.rlMyIncome = Utils.castView(view, R.id.rl_my_income, "field 'rlMyIncome'", RelativeLayout.class);
    rlMyIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_detail, "field 'rlOrderDetail' and method 'onClick'");
    target.rlOrderDetail = Utils.castView(view, R.id.rl_order_detail, "field 'rlOrderDetail'", RelativeLayout.class);
    rlOrderDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here the ZebraLayout rows follow the same pattern; castView fails if any of these ids
    // is not a ZebraLayout.
    view = Utils.findRequiredView(source, R.id.zl_coupon, "field 'zlCoupon' and method 'onClick'");
    target.zlCoupon = Utils.castView(view, R.id.zl_coupon, "field 'zlCoupon'", ZebraLayout.class);
    zlCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_charge, "field 'zlCharge' and method 'onClick'");
    target.zlCharge = Utils.castView(view, R.id.zl_charge, "field 'zlCharge'", ZebraLayout.class);
    zlChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // addBankcard is also a ZebraLayout without the zl prefix, and is cast and listened to in the
    // same way.
    view = Utils.findRequiredView(source, R.id.add_bankcard, "field 'addBankcard' and method 'onClick'");
    target.addBankcard = Utils.castView(view, R.id.add_bankcard, "field 'addBankcard'", ZebraLayout.class);
    addBankcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_invite_friend, "field 'zlInviteFriend' and method 'onClick'");
    target.zlInviteFriend = Utils.castView(view, R.id.zl_invite_friend, "field 'zlInviteFriend'", ZebraLayout.class);
    zlInviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_share, "field 'zlShare' and method 'onClick'");
    target.zlShare = Utils.castView(view, R.id.zl_share, "field 'zlShare'", ZebraLayout.class);
    zlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_show, "field 'zlShow' and method 'onClick'");
    target.zlShow = Utils.castView(view, R.id.zl_show, "field 'zlShow'", ZebraLayout.class);
    zlShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_healthy_record, "field 'zlHealthyRecord' and method 'onClick'");
    target.zlHealthyRecord = Utils.castView(view, R.id.zl_healthy_record, "field 'zlHealthyRecord'", ZebraLayout.class);
    zlHealthyRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_setting, "field 'zlSetting' and method 'onClick'");
    target.zlSetting = Utils.castView(view, R.id.zl_setting, "field 'zlSetting'", ZebraLayout.class);
    zlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_scan, "field 'zlScan' and method 'onClick'");
    target.zlScan = Utils.castView(view, R.id.zl_scan, "field 'zlScan'", ZebraLayout.class);
    zlScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // titleBar is bound between two clickable rows; binding order has no effect beyond which
    // missing id is reported first.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", Titlebar.class);
    view = Utils.findRequiredView(source, R.id.zl_evaluation, "field 'zlEvaluation' and method 'onClick'");
    target.zlEvaluation = Utils.castView(view, R.id.zl_evaluation, "field 'zlEvaluation'", ZebraLayout.class);
    zlEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Order matters: the guard runs first, target fields are cleared, listeners removed, then target
   * nulled so the guard fires on any later call.
   */
  @Override
  public void unbind() {
    // A local copy keeps target usable below while this.target is cleared only at the very end.
    T target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing all twenty-four bound fields stops the fragment from holding views of a discarded
    // layout; afterwards the fragment reads null from each of them.
    target.llPersonalInfo = null;
    target.swipeToRefresh = null;
    target.ivPortrait = null;
    target.tvDoctorName = null;
    target.tvCertification = null;
    target.qrCode = null;
    target.tvHospital = null;
    target.tvDocument = null;
    target.tvPositionaltitle = null;
    target.ivMySalary = null;
    target.ivOrderDetail = null;
    target.rlMyIncome = null;
    target.rlOrderDetail = null;
    target.zlCoupon = null;
    target.zlCharge = null;
    target.addBankcard = null;
    target.zlInviteFriend = null;
    target.zlShare = null;
    target.zlShow = null;
    target.zlHealthyRecord = null;
    target.zlSetting = null;
    target.zlScan = null;
    target.titleBar = null;
    target.zlEvaluation = null;

    // Each listener captures target, so removing it keeps a view that outlives the binding from
    // holding the fragment; the private reference is then dropped.
    ivPortraitView.setOnClickListener(null);
    ivPortraitView = null;

    zlCouponView.setOnClickListener(null);
    zlCouponView = null;

    llPersonalInfoView.setOnClickListener(null);
    llPersonalInfoView = null;

    qrCodeView.setOnClickListener(null);
    qrCodeView = null;

    rlMyIncomeView.setOnClickListener(null);
    rlMyIncomeView = null;

    rlOrderDetailView.setOnClickListener(null);
    rlOrderDetailView = null;

    zlChargeView.setOnClickListener(null);
    zlChargeView = null;

    addBankcardView.setOnClickListener(null);
    addBankcardView = null;

    zlScanView.setOnClickListener(null);
    zlScanView = null;

    zlInviteFriendView.setOnClickListener(null);
    zlInviteFriendView = null;

    zlShareView.setOnClickListener(null);
    zlShareView = null;

    zlShowView.setOnClickListener(null);
    zlShowView = null;

    zlEvaluationView.setOnClickListener(null);
    zlEvaluationView = null;

    zlHealthyRecordView.setOnClickListener(null);
    zlHealthyRecordView = null;

    zlSettingView.setOnClickListener(null);
    zlSettingView = null;

    // After this the binding holds nothing and the guard above rejects further unbind calls.
    this.target = null;
  }
}
