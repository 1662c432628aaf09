/*
 * Looks up each of DoctorDetailActivity's bound views by id in source and assigns it to the
 * matching field, and wires the read_disscuss view so a tap calls target.onClick(). The ids here
 * must match the activity's @BindView ids; findRequiredViewAsType and castView report an error
 * when a view is missing or of another type. unbind nulls every bound field, removes that click
 * listener and clears target, so calling it twice throws IllegalStateException.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorDetailActivity_ViewBinding<T extends DoctorDetailActivity> implements Unbinder {

    protected T target;
    /**
     * Kept only so unbind can remove the click listener from the same view that received it.
     */
    private View readDiscussView;

    /**
     * target is final because the anonymous click listener below captures it.
     */
    public DoctorDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.llWrapper = Utils.findRequiredViewAsType(source, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
        target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        target.tvTypeZd = Utils.findRequiredViewAsType(source, R.id.tv_type_zd, "field 'tvTypeZd'", TextView.class);
        target.tvSkilled = Utils.findRequiredViewAsType(source, R.id.tv_skilled, "field 'tvSkilled'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.tvExpirence = Utils.findRequiredViewAsType(source, R.id.tv_expirence, "field 'tvExpirence'", TextView.class);
        target.tvHonorResult = Utils.findRequiredViewAsType(source, R.id.tv_honor_result, "field 'tvHonorResult'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        // Fetched first as a plain View so one instance serves both the cast ZebraLayout field and
        // the listener.
        View view = Utils.findRequiredView(source, R.id.read_disscuss, "field 'readDisscuss' and method 'onClick'");
        target.readDisscuss = Utils.castView(view, R.id.read_disscuss, "field 'readDisscuss'", ZebraLayout.class);
        readDiscussView = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.tvShowPrice = Utils.findRequiredViewAsType(source, R.id.tv_show_price, "field 'tvShowPrice'", TextView.class);
        target.priceLinear = Utils.findRequiredViewAsType(source, R.id.price_linear, "field 'priceLinear'", LinearLayout.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llWrapper = null;
    target.llBottom = null;
    target.titleBar = null;
    target.ivPortrait = null;
    target.tvName = null;
    target.tvPosition = null;
    target.tvHospital = null;
    target.tvDepartment = null;
    target.tvTypeZd = null;
    target.tvSkilled = null;
    target.tvReason = null;
    target.tvExpirence = null;
    target.tvHonorResult = null;
    target.tvPrice = null;
    target.readDisscuss = null;
    target.tvShowPrice = null;
    target.priceLinear = null;

    // Removing the listener drops its reference to the activity along with the view field.
    this.readDiscussView.setOnClickListener(null);
    this.readDiscussView = null;

    this.target = null;
  }
}
