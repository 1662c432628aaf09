/*
 * Connects the @BindView fields of OrderBuyCouponActivity to views found in the source view and
 * routes clicks on the confirm button to the activity's onClick. The constructor fails on any id
 * that is missing or has the wrong view type. unbind reverses the binding: it nulls every field,
 * removes the click listener and clears target, so a second call throws.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

public class OrderBuyCouponActivity_ViewBinding<T extends OrderBuyCouponActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener it installs.
   */
  private View btSureView;

  /**
   * target is final because the anonymous click listener captures it.
   */
  public OrderBuyCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.zlPayCount = Utils.findRequiredViewAsType(source, R.id.zl_pay_count, "field 'zlPayCount'", ZebraLayout.class);
    target.zlCoupon = Utils.findRequiredViewAsType(source, R.id.zl_coupon, "field 'zlCoupon'", ZebraLayout.class);
    target.payTypeText = Utils.findRequiredViewAsType(source, R.id.payTypeText, "field 'payTypeText'", TextView.class);
    target.zlJhpay = Utils.findRequiredViewAsType(source, R.id.zl_jhpay, "field 'zlJhpay'", ZebraLayout.class);
    target.zlAlipay = Utils.findRequiredViewAsType(source, R.id.zl_alipay, "field 'zlAlipay'", ZebraLayout.class);
    target.zlWechatPay = Utils.findRequiredViewAsType(source, R.id.zl_wechat_pay, "field 'zlWechatPay'", ZebraLayout.class);
    target.payLinear = Utils.findRequiredViewAsType(source, R.id.payLinear, "field 'payLinear'", LinearLayout.class);
    View view;
    // The raw View is looked up once and then cast, because it is needed both for the typed btSure
    // field and for the listener.
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onClick'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
    btSureView = view;
    // DebouncingOnClickListener drops a click that comes before the previous one has been handled,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.llWrapper = Utils.findRequiredViewAsType(source, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.zlProject = Utils.findRequiredViewAsType(source, R.id.zl_project, "field 'zlProject'", ZebraLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvJhpay = Utils.findRequiredViewAsType(source, R.id.tv_jhpay, "field 'tvJhpay'", TextView.class);
    target.tvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tvAlipay'", TextView.class);
    target.tvWechatPay = Utils.findRequiredViewAsType(source, R.id.tv_wechat_pay, "field 'tvWechatPay'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.zlPayCount = null;
    target.zlCoupon = null;
    target.payTypeText = null;
    target.zlJhpay = null;
    target.zlAlipay = null;
    target.zlWechatPay = null;
    target.payLinear = null;
    target.btSure = null;
    target.llWrapper = null;
    target.llBottom = null;
    target.zlProject = null;
    target.tvPrice = null;
    target.tvJhpay = null;
    target.tvAlipay = null;
    target.tvWechatPay = null;

    // Removing the listener stops the button from keeping the activity reachable through it.
    btSureView.setOnClickListener(null);
    btSureView = null;

    this.target = null;
  }
}
