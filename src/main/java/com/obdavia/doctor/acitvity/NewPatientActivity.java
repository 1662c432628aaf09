/*
 * Shows the patients the server lists for the current doctor and lets the doctor accept or refuse
 * each one. onCreate binds the views, attaches an adapter over the shared patients list and starts
 * loadPatients. The adapter's accept and refuse callbacks call updatePatientState with that row's
 * doctorUserId and a state code. A successful update calls loadPatients again, so the screen
 * always shows the server's list rather than a local edit. Every request carries the token from
 * AcacheManager.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.QrNewPatientAdapter;
import com.obdavia.doctor.bean.QrNewPatientBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class NewPatientActivity extends AppActivity {
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.rv_patient)
    RecyclerView rvPatient;
    /**
     * Created once in onCreate and passed to the adapter; loadPatients refills this same instance
     * with clear and addAll and then notifies the adapter, instead of assigning a new list.
     */
    private List<QrNewPatientBean> patients;
    private QrNewPatientAdapter patientAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_patient);
        // Fills the @BindView fields through NewPatientActivity_ViewBinding; it needs the layout
        // set first and must run before titleBar or rvPatient is touched.
        ButterKnife.bind(this);
        // The left button of the title bar is then handled by onTitleBarLeftClick below.
        titleBar.setOnTitleBarListener(this);
        rvPatient.setLayoutManager(new LinearLayoutManager(this));
        patients = new ArrayList<>();
        patientAdapter = new QrNewPatientAdapter(patients, this);
        rvPatient.setAdapter(patientAdapter);
        // Both callbacks get an adapter position and use it as an index into patients, the list
        // the adapter was built on.
        patientAdapter.setListener(new QrNewPatientAdapter.QrNewPatientListener() {
            @Override
            public void onRefuse(View v, int position) {
                // Refusing sends state 3 for the patient in that row.
                updatePatientState(patients.get(position).getDoctorUserId(), 3);
            }

            @Override
            public void onAccept(View v, int position) {
                // Accepting sends state 2 for the patient in that row.
                updatePatientState(patients.get(position).getDoctorUserId(), 2);
            }
        });
        // The list stays empty until the first response arrives.
        loadPatients();
    }

    /**
     * 更改患者状态
     */
    private void updatePatientState(final int doctorUserId, final int state) {
        // Posts the doctorUserId and new state as strings, together with two fixed "1" flags and
        // the user token.
        OkHttpUtils.post().url("https://clinic.example/qrCode/updateState")
                .addParams("doctorUserId", "" + doctorUserId)
                .addParams("state", "" + state)
                .addParams("request", "1")
                .addParams("acceptForm", "1")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleResponse(String response, int id) {
                        // Only code "200" counts as success: the server message is toasted and the
                        // list is reloaded. Any other code does nothing, and JSON that cannot be
                        // parsed, or that lacks code or message, is only printed.
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("message");
                            if ("200".equals(code)) {
                                ToastUtils.show(NewPatientActivity.this, message);
                                loadPatients();
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 加载未管理患者
     */
    private void loadPatients() {
        // Asks for the patient list of the doctor whose id is stored in AcacheManager; on code
        // "200" the data array replaces the current contents.
        OkHttpUtils.post()
                .url("https://clinic.example/qrCode/doctorUserList")
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("message");
                            if ("200".equals(object.getString("code"))) {
                                // Gson skips protected fields of QrNewPatientBean when it maps the
                                // JSON.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                // getJSONArray throws if data is missing or is not an array, which
                                // leaves the list untouched.
                                String string = object.getJSONArray("data").toString();
                                List<QrNewPatientBean> patients = gson.fromJson(string, new TypeToken<ArrayList<QrNewPatientBean>>() {
                                }.getType());
                                // The local variable patients hides the field, so the field is
                                // reached through NewPatientActivity.this.
                                NewPatientActivity.this.patients.clear();
                                NewPatientActivity.this.patients.addAll(patients);
                                // The whole list is reported as changed, because its contents were
                                // replaced.
                                patientAdapter.notifyDataSetChanged();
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
        // Closes the screen after the base handling of the left button.
        finish();
    }
}
