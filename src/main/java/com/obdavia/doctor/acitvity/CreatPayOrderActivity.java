/*
 * Confirms a triage payment order. It shows the chosen doctor, the signed-in user, the patient and
 * the price; on confirmation it asks the server to create a pay order, then opens
 * OrderPayingActivity with it. The doctor, patient and medical record come from intent extras and
 * the user from AcacheManager, all read once by readExtras; fillInfo and the create call both rely
 * on those fields. Back, from the title bar or the hardware key, starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.obdavia.doctor.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.MedicalRecordBean;
import com.obdavia.doctor.bean.MyOrderBean;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatPayOrderActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.zl_doctor)
    ZebraLayout zlDoctor;
    @BindView(R.id.zl_hospital)
    ZebraLayout zlHospital;
    @BindView(R.id.zl_departments)
    ZebraLayout zlDepartments;
    @BindView(R.id.zl_myname)
    ZebraLayout zlMyname;
    @BindView(R.id.zl_myhospital)
    ZebraLayout zlMyhospital;
    @BindView(R.id.zl_mydepartments)
    ZebraLayout zlMydepartments;
    @BindView(R.id.zl_user)
    ZebraLayout zlUser;
    @BindView(R.id.zl_pay_count)
    ZebraLayout zlPayCount;
    @BindView(R.id.create_order_btn)
    Button createOrderBtn;
    private LoginBean loginUser;
    private Doctor doctor;
    private PatientBean patient;
    private MedicalRecordBean medicalRecord;
    private MyOrderBean order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_pay_order);
        ButterKnife.bind(this);

        // readExtras has to run before fillInfo, which reads doctor, patient and loginUser; the
        // first three are set only when the intent carries extras.
        readExtras();
        fillInfo();
    }

    private void readExtras() {
        loginUser = AcacheManager.getInstance(this).getModel(LoginBean.class); //获取登录用户信息
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            //医生信息
            doctor = (Doctor) extras.getSerializable("BUNDEL_DOCTOR");
            patient = (PatientBean) extras.getSerializable("Patient");
            medicalRecord = (MedicalRecordBean) extras.getSerializable("MedicalRecord");
        }
    }

    private void fillInfo() {
        titleBar.setOnTitleBarListener(this);

        zlDoctor.setRightInfo(doctor.getTrueName());
        zlHospital.setRightInfo(doctor.getHospitalName());
        zlDepartments.setRightInfo(doctor.getDepartmentsName());
        zlMyname.setRightInfo(loginUser.getTrueName());
        zlMyhospital.setRightInfo(loginUser.getHospitalName());
        zlMydepartments.setRightInfo(loginUser.getDepartmentsName());
        zlUser.setRightInfo(patient.getTrueName());
        // The price gets a 元 suffix, so a triage price of "30" displays as "30元".
        zlPayCount.setRightInfo(doctor.getTriagePrice()+"元");

    }

    /**
     * Sends the record's single id and user id plus the doctor's id and triage price; the order
     * object itself is built only from the server's reply.
     */
    @OnClick(R.id.create_order_btn)
    public void onClick() {
        //确认订单，生成支付订单
            createOrder(medicalRecord.getSingleId(), medicalRecord.getUserId(), doctor.getDoctorId(), doctor.getTriagePrice());

    }

    /**
     * On code "200", the "data" object is parsed into a MyOrderBean and kept in order. It then
     * goes to OrderPayingActivity together with the patient and PAY_FROM_TYPE 1. Any other code, a
     * request error or malformed JSON leaves the user on this screen, and JSON errors are only
     * printed.
     */
    private void createOrder(String singleId,String userId, int doctorId, String payAmount){
        OkHttpUtils
                .post()
                .url("https://api.example/user/userProfile/creatPayOrder")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("singleId", singleId)
                .addParams("userId", userId)
                .addParams("doctorId", doctorId+"")
                .addParams("payAmount", payAmount+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("message");
                            if ("200".equals(object.getString("code"))){
                                // Gson skips the protected fields of MyOrderBean while parsing.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                order = gson.fromJson(object.getJSONObject("data").toString(),
                                        new TypeToken<MyOrderBean>() {}.getType());
                                // The order's amount is overwritten with the triage price, so
                                // the payment screen shows the same figure as this one.
                                order.setPayAmount(doctor.getTriagePrice());
                                Bundle bundle = new Bundle();
                                bundle.putInt("PAY_FROM_TYPE",1);
                                bundle.putSerializable("CREATE_ORDER",order);
                                bundle.putSerializable("BUNDLE_PATIENT",patient);
                                go(OrderPayingActivity.class,bundle);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        // If MainActivity is already in the task, CLEAR_TOP brings it to the front and closes
        // every activity above it, including this one.
        Intent intent = new Intent(CreatPayOrderActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled, and returning true consumes it; other keys
        // and actions go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { //仅在按下时触发
            Intent intent = new Intent(CreatPayOrderActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
