/*
 * Shows a patient passed in the launching Intent as a serialized QrPatientBean under
 * BUNDLE_QR_PATIENT, and lets the doctor send an add request for that patient. onCreate binds the
 * views, inflates the bottom bar holding the add button into llWrapper, reads the patient and
 * fills the views through showPatient. Pressing the button posts the patient's userId with the
 * cached token and doctor id. On a "200" reply the server message is toasted and the screen
 * closes; otherwise only the message is toasted.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.QrPatientBean;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class QrPatientDetailActivity extends AppActivity implements View.OnClickListener {


    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.iv_portrait_doctor)
    CircleImageView ivPortraitDoctor;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.now_medical_history)
    TextView nowMedicalHistory;
    @BindView(R.id.used_medical_history)
    TextView usedMedicalHistory;
    @BindView(R.id.personal_medical_history)
    TextView personalMedicalHistory;
    @BindView(R.id.family_medical_history)
    TextView familyMedicalHistory;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Holds what inflate returns when given llWrapper as parent. With a non-null parent that is
     * llWrapper itself, so the findViewById below searches the whole wrapper.
     */
    private View patientBottomView;
    private Button addPatientBtn;
    private QrPatientBean patient;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_patient_detail);
        ButterKnife.bind(this);
        patientBottomView = LayoutInflater.from(this).inflate(R.layout.patient_detail_bottom, llWrapper);
        addPatientBtn = (Button) patientBottomView.findViewById(R.id.add_patient);
        // The activity itself handles the click, and onClick dispatches on the view id.
        addPatientBtn.setOnClickListener(this);
        titleBar.setOnTitleBarListener(this);

        // Precondition: the launching Intent must carry extras containing a QrPatientBean under
        // this key.
        patient = (QrPatientBean) getIntent().getExtras().getSerializable("BUNDLE_QR_PATIENT");
        String trueName = patient.getTrueName();
        context = this;


        if (patient != null) {
            showPatient(patient);
        }
    }

    private void showPatient(QrPatientBean mPatient) {
        ImageLoader.loadImage(context,mPatient.getThumbnailIcon(), R.drawable.head_portrait_boy100, R.drawable.head_portrait_boy100, ivPortraitDoctor);

        if (!TextUtils.isEmpty(mPatient.getBirthday())) {
            // The birthday is read as epoch milliseconds in a decimal string. A non-numeric value
            // makes Long.parseLong throw NumberFormatException. The age from CommonUtils.getAge is
            // shown with a fixed suffix.
            Date birthday = new Date(Long.parseLong(mPatient.getBirthday()));
            tvAge.setText( CommonUtils.getAge(birthday)+"岁");
        }
        if (!TextUtils.isEmpty(mPatient.getGender())) {
            // Gender codes "2" and "1" map to two fixed labels. Any other non-empty value leaves
            // the gender view with its layout text.
            if ("2".equals(mPatient.getGender())) {
                tvGender.setText("女");
            } else if ("1".equals(mPatient.getGender())) {
                tvGender.setText("男");
            }
        }
        // A null field shows a fixed placeholder. An empty string is shown as it is, since only
        // null is checked.
        tvPhone.setText(mPatient.getMobile() == null ? "未填写" : mPatient.getMobile());
        tvName.setText(mPatient.getTrueName() == null ? "未填写" : mPatient.getTrueName());
        nowMedicalHistory.setText(mPatient.getNowDisease() == null ? "未填写" : mPatient.getNowDisease());
        usedMedicalHistory.setText(mPatient.getPastDisease() == null ? "未填写" : mPatient.getPastDisease());
        personalMedicalHistory.setText(mPatient.getPersonalDisease() == null ? "未填写" : mPatient.getPersonalDisease());
        familyMedicalHistory.setText(mPatient.getFamilyDisease() == null ? "未填写" : mPatient.getFamilyDisease());

    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.add_patient:

                // Guards the request so it is never built without a patient bean.
                if(patient != null)
                {
                    addPatient(patient);
                }
                break;

        }
    }

    private void addPatient(QrPatientBean mPatient) {

        // The request and source parameters are always sent as "1" alongside the patient's userId.
        OkHttpUtils.post().url("https://app.example/qrCode/doctorUserApplyAdd")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("userId", mPatient.getUserId()+"")
                .addParams("request", "1")
                .addParams("source", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, so the user gets no feedback.
                        LogUtils.log("添加存在的患者",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response,id);
                    }

                    public void parseResponse(String result, int id) {
                        LogUtils.log("添加存在的患者",result);
                        try {
                            JSONObject jo = new JSONObject(result);
                            String code = jo.getString("code");
                            String message = jo.getString("message");
                            // Both outcomes toast the server message, but only success also
                            // finishes the activity and returns to the previous screen. A
                            // malformed reply is only printed.
                            if ("200".equals(jo.getString("code")))  // 如果返回的结果状态是成功
                            {
                                ToastUtils.show(context,message);
                                finish();
                            } else {
                                ToastUtils.show(context,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
