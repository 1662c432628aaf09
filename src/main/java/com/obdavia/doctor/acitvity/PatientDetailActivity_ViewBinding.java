/*
 * Connects the PatientDetailActivity layout to the activity's view fields and routes clicks on the
 * medical record, chat and consult buttons to its onClick(View). The constructor finds each view
 * by id and throws, naming the field, if one is missing or of the wrong type. It keeps the three
 * clickable views in private fields. unbind reverses this: it nulls the activity's fields, removes
 * each stored listener and clears target, so it may be called only once.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.ImageText;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class PatientDetailActivity_ViewBinding<T extends PatientDetailActivity> implements Unbinder {
    protected T target;

    /**
     * target is final because the anonymous listeners capture it. They pass the clicked view to
     * target.onClick, so the activity can switch on its id.
     */
    public PatientDetailActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.ivPortrait = Utils.findRequiredViewAsType(view, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
        target.rlPortrait = Utils.findRequiredViewAsType(view, R.id.rl_portrait, "field 'rlPortrait'", RelativeLayout.class);
        // Each button is looked up once as a View, cast for the typed field, and saved for unbind.
        // The description names both the field and the method, so a missing id reports both uses.
        View medicalRecordBtnView = Utils.findRequiredView(view, R.id.medical_record_btn, "field 'medicalRecordBtn' and method 'onClick'");
        target.medicalRecordBtn = Utils.castView(medicalRecordBtnView, R.id.medical_record_btn, "field 'medicalRecordBtn'", ImageText.class);
        medicalRecordView = medicalRecordBtnView;
        // The debouncing listener filters rapid repeat taps before forwarding the click to the
        // activity.
        medicalRecordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View chatBtnView = Utils.findRequiredView(view, R.id.chat_btn, "field 'chatBtn' and method 'onClick'");
        target.chatBtn = Utils.castView(chatBtnView, R.id.chat_btn, "field 'chatBtn'", ImageText.class);
        chatView = chatBtnView;
        chatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View startConsultBtnView = Utils.findRequiredView(view, R.id.start_consult_btn, "field 'startConsultBtn' and method 'onClick'");
        target.startConsultBtn = Utils.castView(startConsultBtnView, R.id.start_consult_btn, "field 'startConsultBtn'", ImageText.class);
        startConsultView = startConsultBtnView;
        startConsultView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.zlName = Utils.findRequiredViewAsType(view, R.id.zl_name, "field 'zlName'", ZebraLayout.class);
        target.zlGender = Utils.findRequiredViewAsType(view, R.id.zl_gender, "field 'zlGender'", ZebraLayout.class);
        target.zlAge = Utils.findRequiredViewAsType(view, R.id.zl_age, "field 'zlAge'", ZebraLayout.class);
        target.zlPhone = Utils.findRequiredViewAsType(view, R.id.zl_phone, "field 'zlPhone'", ZebraLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws, instead of writing to fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.ivPortrait = null;
        target.rlPortrait = null;
        target.medicalRecordBtn = null;
        target.chatBtn = null;
        target.startConsultBtn = null;
        target.zlName = null;
        target.zlGender = null;
        target.zlAge = null;
        target.zlPhone = null;

        // Removing the listeners drops the anonymous classes that capture target, so the buttons
        // no longer keep the activity reachable.
        medicalRecordView.setOnClickListener(null);
        medicalRecordView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        startConsultView.setOnClickListener(null);
        startConsultView = null;

        this.target = null;
    }

    /**
     * These exist only so unbind can detach the listeners. They are the same objects stored in the
     * activity's button fields.
     */
    private View medicalRecordView;
    private View chatView;
    private View startConsultView;

}
