/*
 * Binds each view of the OrderPayingActivity layout into the activity's fields and wires its
 * confirm button to the activity's onClick. Then, on unbind, it undoes all of this. The
 * constructor looks up every view by id in the given root view and fails, naming the field, if one
 * is missing or of the wrong type. It also keeps the button view so that unbind can detach its
 * listener. unbind nulls every field it filled, removes the listener and drops the target, so it
 * may run only once.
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

public class OrderPayingActivity_ViewBinding<T extends OrderPayingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener. It is the same object that is stored in
     * target.btSure.
     */
    private View sureButtonView;


    public OrderPayingActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.zlOrderNumber = Utils.findRequiredViewAsType(view, R.id.zl_order_number, "field 'zlOrderNumber'", ZebraLayout.class);
        target.zlPayCount = Utils.findRequiredViewAsType(view, R.id.zl_payCount, "field 'zlPayCount'", ZebraLayout.class);
        target.zlAlipay = Utils.findRequiredViewAsType(view, R.id.zl_alipay, "field 'zlAlipay'", ZebraLayout.class);
        target.zlWechatPay = Utils.findRequiredViewAsType(view, R.id.zl_wechat_pay, "field 'zlWechatPay'", ZebraLayout.class);
        // Looked up as a plain View first, so one reference serves both the cast to Button and the
        // listener. The description names both the field and the method, so a missing id reports
        // both uses.
        View btSureView = Utils.findRequiredView(view, R.id.bt_sure, "field 'btSure' and method 'onClick'");
        target.btSure = Utils.castView(btSureView, R.id.bt_sure, "field 'btSure'", Button.class);
        sureButtonView = btSureView;
        // The debouncing listener filters rapid repeat clicks before calling target.onClick. The
        // clicked view is not passed on, because the activity's handler takes no argument.
        sureButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        target.zlPaintPay = Utils.findRequiredViewAsType(view, R.id.zl_paint_pay, "field 'zlPaintPay'", ZebraLayout.class);
        target.zlCoupon = Utils.findRequiredViewAsType(view, R.id.zl_coupon, "field 'zlCoupon'", ZebraLayout.class);
        target.payTypeText = Utils.findRequiredViewAsType(view, R.id.pay_type_text, "field 'payTypeText'", TextView.class);

        target.payLinear = Utils.findRequiredViewAsType(view, R.id.pay_linear, "field 'payLinear'", LinearLayout.class);
        target.zlHospitalPay = Utils.findRequiredViewAsType(view, R.id.zl_hospital_pay, "field 'zlHospitalPay'", ZebraLayout.class);
        target.zlJhpay = Utils.findRequiredViewAsType(view, R.id.zl_jhpay, "field 'zlJhpay'", ZebraLayout.class);
        target.llWrapper = Utils.findRequiredViewAsType(view, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(view, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.tvJhpay = Utils.findRequiredViewAsType(view, R.id.tv_jhpay, "field 'tvJhpay'", TextView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of this method, so any second call fails here instead
        // of touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.zlOrderNumber = null;
        target.zlPayCount = null;
        target.zlAlipay = null;
        target.zlWechatPay = null;
        target.btSure = null;
        target.zlPaintPay = null;
        target.zlCoupon = null;
        target.payTypeText = null;

        target.payLinear = null;
        target.zlHospitalPay = null;
        target.zlJhpay = null;
        target.llWrapper = null;
        target.llBottom = null;
        target.tvJhpay = null;

        // Detaching the listener drops the anonymous class that captures target, so these views no
        // longer keep the activity reachable.
        sureButtonView.setOnClickListener(null);
        sureButtonView = null;

        this.target = null;
    }
}
