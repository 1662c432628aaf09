/*
 * Lets a doctor pick one of their patients for a consultation with the doctor passed under
 * "BUNDEL_DOCTOR". onCreate binds the views and attaches a PatientSelectAdapter to a shared list.
 * Each time the screen resumes, onResume reloads that list from the server, replacing its contents
 * in place so the adapter sees the new rows. The submit button forwards the selected patient and
 * the doctor to EditAndStartConsultActivity. The title bar's right button opens
 * MyAddPatientActivity with the same doctor.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.PatientSelectAdapter;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientListActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.rv_patient)
    RecyclerView rvPatient;
    @BindView(R.id.submit_btn)
    Button submitBtn;

    private Doctor doctor;  //被邀请开始此会诊的医生

    /**
     * The adapter holds this same list object. loadPatients therefore mutates it with clear and
     * addAll rather than assigning a new list.
     */
    private List<PatientBean> patients; //患者的队列
    private PatientSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            doctor = (Doctor) bundle.getSerializable("BUNDEL_DOCTOR");
        }
        titleBar.setOnTitleBarListener(this);
        rvPatient.setLayoutManager(new LinearLayoutManager(this));
        patients = new ArrayList<>();
        adapter = new PatientSelectAdapter(patients, this);
        rvPatient.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list every time the screen comes back
        // to the front, such as after returning from MyAddPatientActivity.
        loadPatients();
    }


    //加载患者列表
    private void loadPatients() {
        // Sends the doctor id and user token from AcacheManager as form parameters.
        OkHttpUtils.post()
                .url("https://api.clinic.example/doctor/doctorUser/doctorUserList")
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Only the code "200" counts as success, and any other code shows the server's
                    // message in a toast. A body lacking code, message or data throws a
                    // JSONException, which is logged and leaves the list unchanged.
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Gson skips protected fields of PatientBean while parsing, so those
                        // fields keep their default values.
                        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                        List<PatientBean> results = gson.fromJson(array.toString(), new TypeToken<ArrayList<PatientBean>>() {
                        }.getType());

                        patients.clear();
                        patients.addAll(results);
                        adapter.notifyDataSetChanged();


                    } else {
                        ToastUtils.show(PatientListActivity.this, message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        });
    }


    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    @Override
    public void onTitleBarRightClick() {
        super.onTitleBarRightClick();
        Bundle bundle = new Bundle();
        // Tags the request with FROM_TYPE 292 and passes the same doctor on.
        bundle.putInt("FROM_TYPE", 292);
        bundle.putSerializable("BUNDEL_DOCTOR", doctor);
        go(MyAddPatientActivity.class, bundle);
    }

    /**
     * The annotation lists no ids. The binding class is what attaches this method to the submit
     * button.
     */
    @OnClick()
    public void onClick() {
        // A position of -1 is ignored. Any other value indexes patients, the same list the adapter
        // displays.
        int position = adapter.getSelectedPosition();
        if (position == -1) {
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Patient", patients.get(position));
            bundle.putSerializable("BUNDEL_DOCTOR", doctor);
            go(EditAndStartConsultActivity.class, bundle);
        }
    }
}
