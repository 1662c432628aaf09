/*
 * Lets the user pick a doctor for the patient and medical record passed in the intent, then opens
 * CreatPayOrderActivity with all three. FROM_TYPE 2 tells the embedded DoctorListFragment it is in
 * choosing mode. The chosen Doctor arrives as an EventBus event and is stored in doctor. The title
 * bar's right button moves on only once a doctor with an id has been received.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.MedicalRecordBean;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.fragment.DoctorListFragment;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Picks the doctor for a new consultation sheet, then goes on to the order (CreatPayOrderActivity).
 * DoctorListFragment posts the checked Doctor, or an empty one when its list is refreshed.
 */
public class SelectDoctorActivity extends AppActivity {
    /**
     * The last Doctor received from the bus; null until the first event.
     */
    private Doctor doctor;
    private PatientBean patient;
    private MedicalRecordBean medicalRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_doctor);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        Bundle extras = getIntent().getExtras();
        patient = (PatientBean) extras.getSerializable("Patient");
        medicalRecord = (MedicalRecordBean) extras.getSerializable("MedicalRecord");
        EventBus.getDefault().register(this);

        DoctorListFragment fragment = new DoctorListFragment();
        Bundle bundle = new Bundle();
        // 2: choosing a doctor, DoctorDetailActivity then hides its actions
        bundle.putInt("FROM_TYPE", 2);
        fragment.setArguments(bundle);
        // Added, not replaced, on each onCreate, with no tag and no saved-state check.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_doctor, fragment).commit();
    }

    /**
     * No thread mode is given, so EventBus uses its default and delivers the event on the posting
     * thread.
     */
    @Subscribe
    public void onEvent(Doctor doctor) {
        // Each event overwrites the previous choice, including an empty Doctor sent when the list
        // refreshes.
        this.doctor = doctor;
    }

    @Override
    public void onTitleBarRightClick() {
        // An empty Doctor has no id, so it counts as no choice, just like null. Either case shows
        // a prompt and stays on this screen.
        if (doctor == null || doctor.getDoctorId() == null) {
            ToastUtils.show(this, "请选择医生");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDEL_DOCTOR", doctor);
        bundle.putSerializable("Patient", patient);
        bundle.putSerializable("MedicalRecord", medicalRecord);
        go(CreatPayOrderActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with register in onCreate so no Doctor events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
