/*
 * Binds the views of a charge settings screen into fields of the given activity and routes clicks
 * on six buttons to that activity's single onClick handler. The constructor looks up every view by
 * resource id from the source view, stores it in the target's fields, and attaches a debouncing
 * listener to each button. unbind reverses this once: it clears the target's fields, detaches the
 * listeners and then drops the target, so a second call fails.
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

/**
 * The type parameter lets this binder fill fields on ChargeSettingActivity or a subclass; those
 * fields must be reachable from this package.
 */
public class ChargeSettingActivity_ViewBinding<T extends ChargeSettingActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value is what marks the bindings as already
     * cleared.
     */
    protected T target;
    /**
     * The six private View fields keep each clickable button so unbind can detach its listener
     * without reading the target's typed fields, which it clears first.
     */
    private View viewBtnWz;
    private View viewBtnFz;
    private View viewBtnHzwz;
    private View viewBtnOriginalWz;
    private View viewBtnOriginalFz;
    private View viewBtnOriginalHzwz;

    /**
     * Every lookup is required, so a layout missing any of these ids, or holding a view of another
     * type, makes the constructor throw before the screen can be used.
     */
    public ChargeSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.tvWz = Utils.findRequiredViewAsType(source, R.id.tv_wz, "field 'tvWz'", TextView.class);
        // The view is looked up once and then used twice: cast to TextView for the target's field,
        // and kept untyped here for the listener; the description string names both uses for the
        // error message.
        View btnWzView = Utils.findRequiredView(source, R.id.btn_wz, "field 'btnWz' and method 'onClick'");
        target.btnWz = Utils.castView(btnWzView, R.id.btn_wz, "field 'btnWz'", TextView.class);
        this.viewBtnWz = btnWzView;
        // Each anonymous listener captures the final target, so it keeps the activity reachable
        // for as long as the button holds it.
        this.viewBtnWz.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six buttons call the same target.onClick(v), so the activity must tell them
                // apart by the passed view, for example by its id.
                target.onClick(v);
            }
        });
        target.tvFz = Utils.findRequiredViewAsType(source, R.id.tv_fz, "field 'tvFz'", TextView.class);
        View btnFzView = Utils.findRequiredView(source, R.id.btn_fz, "field 'btnFz' and method 'onClick'");
        target.btnFz = Utils.castView(btnFzView, R.id.btn_fz, "field 'btnFz'", TextView.class);
        this.viewBtnFz = btnFzView;
        this.viewBtnFz.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvHzwz = Utils.findRequiredViewAsType(source, R.id.tv_hzwz, "field 'tvHzwz'", TextView.class);
        View btnHzwzView = Utils.findRequiredView(source, R.id.btn_hzwz, "field 'btnHzwz' and method 'onClick'");
        target.btnHzwz = Utils.castView(btnHzwzView, R.id.btn_hzwz, "field 'btnHzwz'", TextView.class);
        this.viewBtnHzwz = btnHzwzView;
        this.viewBtnHzwz.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The field name and the id differ here: hzwzLinear is bound to R.id.hzwz_line, and
        // hzwzOriginalLinear is bound to R.id.hzwz_original_line in the same way.
        target.hzwzLinear = Utils.findRequiredViewAsType(source, R.id.hzwz_line, "field 'hzwzLinear'", LinearLayout.class);
        target.textWz = Utils.findRequiredViewAsType(source, R.id.text_wz, "field 'textWz'", TextView.class);
        target.tvOriginalWz = Utils.findRequiredViewAsType(source, R.id.tv_original_wz, "field 'tvOriginalWz'", TextView.class);
        View btnOriginalWzView = Utils.findRequiredView(source, R.id.btn_original_wz, "field 'btnOriginalWz' and method 'onClick'");
        target.btnOriginalWz = Utils.castView(btnOriginalWzView, R.id.btn_original_wz, "field 'btnOriginalWz'", TextView.class);
        this.viewBtnOriginalWz = btnOriginalWzView;
        this.viewBtnOriginalWz.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvOriginalFz = Utils.findRequiredViewAsType(source, R.id.tv_original_fz, "field 'tvOriginalFz'", TextView.class);
        View btnOriginalFzView = Utils.findRequiredView(source, R.id.btn_original_fz, "field 'btnOriginalFz' and method 'onClick'");
        target.btnOriginalFz = Utils.castView(btnOriginalFzView, R.id.btn_original_fz, "field 'btnOriginalFz'", TextView.class);
        this.viewBtnOriginalFz = btnOriginalFzView;
        this.viewBtnOriginalFz.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvOriginalHzwz = Utils.findRequiredViewAsType(source, R.id.tv_original_hzwz, "field 'tvOriginalHzwz'", TextView.class);
        View btnOriginalHzwzView = Utils.findRequiredView(source, R.id.btn_original_hzwz, "field 'btnOriginalHzwz' and method 'onClick'");
        target.btnOriginalHzwz = Utils.castView(btnOriginalHzwzView, R.id.btn_original_hzwz, "field 'btnOriginalHzwz'", TextView.class);
        this.viewBtnOriginalHzwz = btnOriginalHzwzView;
        this.viewBtnOriginalHzwz.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textOriginalWz = Utils.findRequiredViewAsType(source, R.id.text_original_wz, "field 'textOriginalWz'", TextView.class);
        target.hzwzOriginalLinear = Utils.findRequiredViewAsType(source, R.id.hzwz_original_line, "field 'hzwzOriginalLinear'", LinearLayout.class);
    }

    /**
     * Must be called at most once per binding; the null check below turns a repeated call into an
     * IllegalStateException instead of a NullPointerException on the stored views.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.titleBar = null;
        target.tvWz = null;
        target.btnWz = null;
        target.tvFz = null;
        target.btnFz = null;
        target.tvHzwz = null;
        target.btnHzwz = null;
        target.hzwzLinear = null;
        target.textWz = null;
        target.tvOriginalWz = null;
        target.btnOriginalWz = null;
        target.tvOriginalFz = null;
        target.btnOriginalFz = null;
        target.tvOriginalHzwz = null;
        target.btnOriginalHzwz = null;
        target.textOriginalWz = null;
        target.hzwzOriginalLinear = null;
        // Removing each listener breaks the reference from the button to the listener and through
        // it to the activity.
        this.viewBtnWz.setOnClickListener(null);
        this.viewBtnWz = null;
        this.viewBtnFz.setOnClickListener(null);
        this.viewBtnFz = null;
        this.viewBtnHzwz.setOnClickListener(null);
        this.viewBtnHzwz = null;
        this.viewBtnOriginalWz.setOnClickListener(null);
        this.viewBtnOriginalWz = null;
        this.viewBtnOriginalFz.setOnClickListener(null);
        this.viewBtnOriginalFz = null;
        this.viewBtnOriginalHzwz.setOnClickListener(null);
        this.viewBtnOriginalHzwz = null;
        // Cleared last, after every other step has run, so a failure partway through does not
        // leave the binding marked as cleared.
        this.target = null;
    }
}
