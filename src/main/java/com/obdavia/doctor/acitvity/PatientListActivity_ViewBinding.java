/*
 * Binds the title bar, patient RecyclerView and submit button of PatientListActivity, and routes
 * submit clicks to the activity's no-argument onClick. unbind clears those fields and the
 * listener, and throws if it is called a second time.
 */
package com.obdavia.doctor.acitvity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class PatientListActivity_ViewBinding<T extends PatientListActivity> implements Unbinder {
    protected T target;

    public PatientListActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.rvPatient = Utils.findRequiredViewAsType(view, R.id.rv_patient, "field 'rvPatient'", RecyclerView.class);
        // The view parameter is reassigned to the submit button here. Every lookup that needs the
        // layout root must therefore stay above this line.
        view = Utils.findRequiredView(view, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
        submitButtonView = view;
        submitButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.rvPatient = null;
        target.submitBtn = null;

        submitButtonView.setOnClickListener(null);
        submitButtonView = null;

        this.target = null;
    }

    /**
     * The same object as target.submitBtn, kept so unbind can detach its listener.
     */
    private View submitButtonView;

}
