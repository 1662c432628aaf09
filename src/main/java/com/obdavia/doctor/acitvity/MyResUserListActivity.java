/*
 * Lists the users returned for one activityId and doctorId. initViews sets up the list and reads
 * both ids from the launching Intent's extras. It calls loadResUsers only when those extras exist;
 * loadResUsers shows a loading dialog around a POST, then refills the shared patients list on code
 * "200" or shows the server's message otherwise. Tapping a row opens ResMedicalRecordActivity for
 * that row's rduId.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.ResPatientAdapter;
import com.obdavia.doctor.bean.ResPatient;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.LoadingDialog;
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
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResUserListActivity extends AppActivity {
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    private String activityId;
    private String doctorId;
    private Context context;
    private List<ResPatient> patients;
    private ResPatientAdapter patientAdapter;
    /**
     * Created once in initViews. It is shown in the request's onBefore and dismissed in onAfter,
     * so it brackets each load.
     */
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_res_user_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        context = this;
        loadingDialog = new LoadingDialog(context, "加载中...", true);
        titleBar.setOnTitleBarListener(this);
        patients=new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        patientAdapter = new ResPatientAdapter(patients, this);
        // The clicked row's bean is passed straight to the listener. Its rduId and FROMTYPE 291
        // are sent to ResMedicalRecordActivity.
        patientAdapter.setOnItemClickLitener(new ResPatientAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, ResPatient resPatient) {
                Bundle bundle=new Bundle();
                bundle.putInt("RDUID",resPatient.getRduId());
                bundle.putInt("FROMTYPE",291);
                go(ResMedicalRecordActivity.class,bundle);
            }
        });
        rv.setAdapter(patientAdapter);
        Bundle resUserBundle=getIntent().getExtras();
        // Without extras nothing is requested and the list stays empty.
        if(resUserBundle!=null){
            activityId=resUserBundle.getString("activityId");

            doctorId=resUserBundle.getString("doctorId");
            loadResUsers(activityId,doctorId);
        }
    }

    private void loadResUsers(String activityId,String doctorId) {
        OkHttpUtils.post()
                .url("https://api.example/reservation/myUserList")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("doctorId",doctorId)
                .addParams("activityId",activityId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loadingDialog.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        loadingDialog.dismiss();
                    }

                    // A network error leaves the list unchanged and shows no message.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    // On code "200" it parses data into ResPatient objects, skipping protected
                    // fields, and swaps them into the same patients list the adapter was given.
                    // Otherwise it shows the message as a toast. Because "message" is read before
                    // the code check, a reply without it throws a JSONException even on success;
                    // that exception is only printed.
                    private void handleResponse(String response, int id){
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code=jsonObject.getString("code");
                            String message=jsonObject.getString("message");
                            if("200".equals(code)){
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                List<ResPatient> resPatients = gson.fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<ArrayList<ResPatient>>() {
                                        }.getType());
                                patients.clear();
                                patients.addAll(resPatients);
                                patientAdapter.notifyDataSetChanged();
                            }else{
                                ToastUtils.show(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }
}
