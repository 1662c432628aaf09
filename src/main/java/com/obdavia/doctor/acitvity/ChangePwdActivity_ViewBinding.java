/*
 * Points ChangePwdActivity's title bar, three edit texts and send-code text view at views in the
 * given layout, and fails if any id is missing. The send-code view also gets a click listener that
 * calls target.onClick. unbind sets every field to null, removes that listener and drops the
 * target.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {

    protected T target;
    /**
     * Kept so unbind can remove the click listener from this same view.
     */
    private View sendCodeView;

    public ChangePwdActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // Looked up once as a plain View, then both cast into the tvSendCode field and given the
        // click listener.
        sendCodeView = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick'");
        target.tvSendCode = Utils.castView(sendCodeView, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
        ((View) sendCodeView)
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {

                target.onClick();
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etRePassword = Utils.findRequiredViewAsType(source, R.id.et_re_password, "field 'etRePassword'", EditText.class);
    }

    @Override
    public void unbind() {
        T target;

        // target is set to null at the end, so calling unbind a second time throws.
        if ((target = this.target) == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }


        target.titleBar = null;
        target.etPhone = null;
        target.tvSendCode = null;
        target.etCode = null;
        target.etPassword = null;
        target.etRePassword = null;

        // Removing the listener stops the view from keeping the activity alive through the
        // listener's captured target.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;

        this.target = null;

    }


}
