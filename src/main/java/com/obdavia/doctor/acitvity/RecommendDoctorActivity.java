/*
 * Lists famous doctors in a three-column grid and opens DoctorDetailActivity for the one tapped.
 * loadDoctors runs once from onCreate, posting the user token with famous set to 1. On code "200"
 * the parsed doctors replace the contents of the list the adapter shares; any other code shows the
 * server's message. A tap reads the doctor at its position from that same list, so the list and
 * the adapter's positions must stay in step.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.RecommonDocAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Famous doctors (the list HomeFragment pages through); a tap opens the doctor's detail.
 */
public class RecommendDoctorActivity extends AppActivity {
    /**
     * Shared by reference with RecommonDocAdapter and refilled in place, so the adapter and the
     * click handler read the same rows.
     */
    private List<Doctor> doctors = new ArrayList<>();
    private RecommonDocAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_doctor);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecommonDocAdapter(doctors, this);
        adapter.setOnItemClickLitener(new RecommonDocAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped Doctor as a Serializable under the key BUNDEL_DOCTOR.
                bundle.putSerializable("BUNDEL_DOCTOR", doctors.get(position));
                go(DoctorDetailActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        rv.setAdapter(adapter);
        loadDoctors();
    }

    private void loadDoctors() {
        OkHttpUtils.post().url("https://api.example/user/userFind/findDoctor")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("famous", "1")
                .build()
                .execute(new StringCallback() {
                    // A network failure is not reported, so the grid simply stays empty or keeps
                    // its earlier rows.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                // Fields declared protected in Doctor are left out of parsing.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                List<Doctor> list = gson.fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<ArrayList<Doctor>>() {
                                        }.getType());
                                // Clearing and refilling the list, rather than assigning a new
                                // one, keeps the adapter's reference valid.
                                doctors.clear();
                                doctors.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(RecommendDoctorActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, and the grid is left as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
