/*
 * ButterKnife binding for ActDetailActivity. The constructor looks up each view by id in source,
 * checks its type and assigns it to the activity's field. It also attaches a debouncing click
 * listener to the bottom button that calls the activity's onClick. unbind undoes all of this: it
 * nulls the fields, detaches the listener and drops the target, and a second call throws.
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

public class ActDetailActivity_ViewBinding<T extends ActDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses it to detect a repeated call.
     */
    protected T target;
    /**
     * Kept separately so unbind can still detach the listener after target.myPatientBtn has been
     * nulled.
     */
    private View myPatientBtnView;

    public ActDetailActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted description names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvVisitCost = Utils.findRequiredViewAsType(source, R.id.tv_visitCost, "field 'tvVisitCost'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvInstructions = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'tvInstructions'", TextView.class);
        target.tvRemaining = Utils.findRequiredViewAsType(source, R.id.tv_remaining, "field 'tvRemaining'", TextView.class);
        target.tvAppointmentQuota = Utils.findRequiredViewAsType(source, R.id.tv_appointmentQuota, "field 'tvAppointmentQuota'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
        target.tvDxTelephone = Utils.findRequiredViewAsType(source, R.id.tv_dxTelephone, "field 'tvDxTelephone'", TextView.class);
        target.tvHoTelephone = Utils.findRequiredViewAsType(source, R.id.tv_hoTelephone, "field 'tvHoTelephone'", TextView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        // Looked up as a plain View first because the same view both fills the field and receives
        // the listener, which is why the description names the field and the method.
        View view = Utils.findRequiredView(source, R.id.myPatientBtn, "field 'myPatientBtn' and method 'onClick'");
        target.myPatientBtn = Utils.castView(view, R.id.myPatientBtn, "field 'myPatientBtn'", Button.class);
        myPatientBtnView = view;
        // DebouncingOnClickListener ignores clicks that follow one another too quickly, so rapid
        // taps do not open the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after the bindings were cleared, throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvDate = null;
        target.tvTime = null;
        target.tvVisitCost = null;
        target.tvAddress = null;
        target.tvInstructions = null;
        target.tvRemaining = null;
        target.tvAppointmentQuota = null;
        target.tvEndTime = null;
        target.tvDxTelephone = null;
        target.tvHoTelephone = null;
        target.llBottom = null;
        target.myPatientBtn = null;

        // Removing the listener stops the button from reaching the activity through the anonymous
        // listener once the bindings are cleared.
        myPatientBtnView.setOnClickListener(null);
        myPatientBtnView = null;
        this.target = null;
    }
}
