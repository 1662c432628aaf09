/*
 * Lets a doctor search for existing patients by name or mobile number and send an add request for
 * one of them. The search button checks the trimmed input and calls searchPatients, which posts
 * the token, the doctor id and the text. On code "200" it replaces the contents of the patients
 * list that the adapter renders. A row's add button calls addPatient with that row's user id and
 * shows the server's message. Network errors are ignored, and JSON errors are only printed.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.ExistsPatientAdapter;
import com.obdavia.doctor.bean.ExistsPatientBean;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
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

/**
 * Finds patients already on the platform by name or mobile and asks to add one, as a scanned
 * patient is added (qrCode/doctorUserApplyAdd).
 */
public class AddExistsPatientActivity extends AppActivity {
    private EditText etSearch;
    /**
     * Shared with the adapter and only changed in place (clear/addAll), so the adapter's reference
     * stays the same list.
     */
    private List<ExistsPatientBean> patients = new ArrayList<>();
    private ExistsPatientAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exists_patient);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExistsPatientAdapter(patients, this);
        adapter.setOnItemClickListener(new ExistsPatientAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onAddClick(View view, int position) {
                // position indexes patients directly, which is valid because the adapter was built
                // on this same list.
                addPatient(patients.get(position).getUserId());
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        rv.setAdapter(adapter);
        findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it gets the prompt toast
                // and sends no request.
                String info = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    ToastUtils.show(AddExistsPatientActivity.this, "请输入患者姓名或手机号");
                } else {
                    searchPatients(info);
                }
            }
        });
    }

    /**
     * Replaces the shown results with the server's matches for info; an empty match list clears
     * the previous results and shows a not-found toast.
     */
    private void searchPatients(String info) {
        OkHttpUtils.post()
                .url("https://api.example/doctor/doctorUser/searchUser")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("info", info)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // getString throws JSONException when "message" or "code" is missing, so
                        // such a response only prints a stack trace and the list is left
                        // unchanged.
                        try {
                            JSONObject res = new JSONObject(response);
                            String message = res.getString("message");
                            // getString coerces a numeric code to text, so both 200 and "200" from
                            // the server pass this check.
                            if ("200".equals(res.getString("code"))) {
                                // Protected fields are excluded from Gson's mapping, and the
                                // "data" array is turned into ExistsPatientBean objects.
                                List<ExistsPatientBean> list = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create()
                                        .fromJson(res.getJSONArray("data").toString(), new TypeToken<ArrayList<ExistsPatientBean>>() {
                                        }.getType());
                                // Cleared and refilled in place so the adapter, which holds this
                                // list, sees the new rows after notifyDataSetChanged.
                                patients.clear();
                                patients.addAll(list);
                                adapter.notifyDataSetChanged();
                                if (list.size() == 0)
                                    ToastUtils.show(AddExistsPatientActivity.this, "未找到该患者");
                            } else {
                                ToastUtils.show(AddExistsPatientActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the add request for one user; userId is sent as text through string concatenation, and
     * request and source are always "1".
     */
    private void addPatient(int userId) {
        OkHttpUtils.post()
                .url("https://app.example/qrCode/doctorUserApplyAdd")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("userId", userId + "")
                .addParams("request", "1")
                .addParams("source", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Shows the server's message whatever the response code is; a response
                            // without "message" shows nothing.
                            ToastUtils.show(AddExistsPatientActivity.this, new JSONObject(response).getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
