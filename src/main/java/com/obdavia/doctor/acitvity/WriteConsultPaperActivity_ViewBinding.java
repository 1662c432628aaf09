/*
 * Connects the activity's layout to its fields and its upload handler. The constructor finds the
 * title bar, suggestion input, suggestion list and upload button in the source view, stores them
 * on the target, and routes upload clicks to target.onClick(). unbind() must run at most once
 * after construction; it detaches the click listener and drops the target reference.
 */
package com.obdavia.doctor.acitvity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class WriteConsultPaperActivity_ViewBinding<T extends WriteConsultPaperActivity> implements Unbinder {
    protected T target;

    private View uploadBtnView;

    public WriteConsultPaperActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_suggestion, "field 'etSuggestion'", EditText.class);
        target.rvSuggestion = Utils.findRequiredViewAsType(source, R.id.rv_suggestion, "field 'rvSuggestion'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.uploadBtn, "field 'uploadBtn' and method 'onClick'");
        target.uploadBtn = Utils.castView(view, R.id.uploadBtn, "field 'uploadBtn'", Button.class);
        // The button view is kept in this binding so unbind can remove its listener later.
        uploadBtnView = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself, so a quick
        // double tap leads to one onClick call.
        uploadBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();

            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call fails here rather than touching
        // cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.uploadBtnView.setOnClickListener(null);
        this.uploadBtnView = null;


        target = null;
    }
}
