/*
 * Lets a doctor choose the hospital they work at from a list for one area, or add a new hospital
 * by name, and saves that choice on the server and in the local cache. onCreate binds the views,
 * and initView reads the province, city and area ids from the launching intent and calls
 * loadHospitals with the area id. loadHospitals fills the shared hospitals list through
 * showHospitals. Tapping a row, or a successful addHospital response, passes a hospital name and
 * id to updateDoctorHospital. On code "200" that method writes the name into the cached LoginBean
 * and brings EditPersonInfoActivity forward. The ids kept from the intent are reused when a new
 * hospital is added.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.HospitalAdapter;
import com.obdavia.doctor.bean.HospitalBean;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.InputDialog;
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

public class HospitalActivity extends AppActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Set to this activity in initView so the anonymous network callbacks and dialogs can reach it
     * for toasts, cache access and intents.
     */
    private Context context;
    private HospitalAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so showHospitals refills it in place
     * instead of replacing it; a new list would not be seen by the adapter.
     */
    private List<HospitalBean> hospitals;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * LayoutInflater.inflate with a non-null root attaches the layout to llWrapper and returns
     * llWrapper itself, so this holds the wrapper, and the button lookup searches inside it.
     */
    private View bottomView;
    /**
     * Cached login model read once in initView. Its doctor id is sent by updateDoctorHospital and
     * addHospital, and its hospital name is overwritten after a successful update.
     */
    private LoginBean loginBean;
    private Button startConsultButton;
    /**
     * Stay 0 when the intent has no extras, and Bundle.getInt also returns 0 for a missing key.
     * addHospital sends these values as they are.
     */
    private int provinceId, cityId, areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initView uses the bound titleBar, llWrapper and
        // rv fields.
        initView();

    }

    private void initView() {
        context = this;
        loginBean = AcacheManager.getInstance(context).getModel(LoginBean.class);
        titleBar.setOnTitleBarListener(this);
        bottomView = LayoutInflater.from(this).inflate(R.layout.doctor_detail_bottom_layout1, llWrapper);
        startConsultButton = (Button) bottomView.findViewById(R.id.btnStartConsult);
        // Relabels the button of the bottom layout for this screen; onClick tells it apart by its
        // id btnStartConsult.
        startConsultButton.setText("添加医院");
        startConsultButton.setOnClickListener(this);
        // Created before the adapter so that the adapter and showHospitals share one list.
        hospitals = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalAdapter(hospitals, this);
        adapter.setListener(new HospitalAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the same list the adapter shows, so row 3 on screen maps to
                // hospitals.get(3).
                int hospitalId = hospitals.get(position).getHospitalId();
                String hospitalName = hospitals.get(position).getName();
                //更新个人信息
                updateDoctorHospital(hospitalName, hospitalId);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        rv.setAdapter(adapter);

        Bundle data = this.getIntent().getExtras();
        // Without extras no request is made and the list stays empty.
        if (data != null) {
            provinceId = data.getInt("PROVINCEID");
            cityId = data.getInt("CITYID");
            areaId = data.getInt("AREAID");
            loadHospitals(areaId);
        }
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    /**
     * Posts the cached token and the area id as form fields; the id is sent as a decimal string,
     * so 12 is sent as "12". The result arrives later in parseResponse.
     */
    public void loadHospitals(int areaId) {
        OkHttpUtils.post()//
                .url("https://service.example/user/userFind/hospitalProfile")//
                .addParams("token", AcacheManager.getInstance(context).getUserToken())//
                .addParams("areaId", "" + areaId)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    // Expects a JSON object with "code", "message" and "data". Only the string
                    // "200" counts as success. getString throws JSONException when a key is
                    // absent, which ends the parse in the catch below.
                    public void parseResponse(String response, int id) {
                        LogUtils.print("医院请求", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                // "data" must be a JSON array, otherwise getJSONArray throws. Gson
                                // maps each element to a HospitalBean and skips fields declared
                                // protected.
                                List<HospitalBean> hospitals = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<HospitalBean>>() {
                                }.getType());
                                showHospitals(hospitals);
                            } else {
                                // Any code other than "200" shows the server's message as a toast
                                // and leaves the current list as it is.
                                ToastUtils.show(context, "" + message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the doctor id, the token and the hospital id. The name is not sent; it is kept only to
     * update the cached LoginBean. Both parameters are final so the callback can use them.
     */
    public void updateDoctorHospital(final String hospitalName, final int hospitalId) {
        //更新医生所在医院
        OkHttpUtils.post()//
                .url("https://service.example/doctor/doctorProfile/doctorUpdateInfo ")//
                .addParams("doctorId", loginBean.getDoctorId())//
                .addParams("token", AcacheManager.getInstance(context).getUserToken())//
                .addParams("hospitalId", "" + hospitalId)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    public void parseResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            ToastUtils.show(context, "" + message);
                            // The cache is written before the intent is started, so the stored
                            // model already holds the new name when EditPersonInfoActivity comes
                            // up.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Intent intent = new Intent(context, EditPersonInfoActivity.class);
                                // With CLEAR_TOP, if EditPersonInfoActivity is already in the
                                // task, the activities above it, this one included, are closed and
                                // it is brought to the front.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                loginBean.setHospitalName(hospitalName);
                                AcacheManager.getInstance(context).putModel(loginBean);//更新AcacheManageer数据
                                context.startActivity(intent);
                            }
                            ToastUtils.show(context, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Creates a hospital under the given province, city and area ids. On success it chains into
     * updateDoctorHospital, so adding a hospital also assigns it to the doctor. For example,
     * typing "City Clinic" with ids 1, 2, 3 sends name "City Clinic", provinceId "1", cityId "2"
     * and areaId "3".
     */
    public void addHospital(String hospitalName, int provinceId, int cityId, int areaId) {
        OkHttpUtils.post()//
                .url("https://service.example/user/userFind/addHospital")//
                .addParams("doctorId", loginBean.getDoctorId())//
                .addParams("token", AcacheManager.getInstance(context).getUserToken())//
                .addParams("name", hospitalName)//
                .addParams("provinceId", "" + provinceId)//
                .addParams("cityId", "" + cityId)//
                .addParams("areaId", "" + areaId)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    public void parseResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            ToastUtils.show(context, "" + message);
                            if ("200".equals(jsonObject.getString("code"))) {
                                // On success "data" must be an object. The name and hospitalId it
                                // holds, not the typed text, are passed on to
                                // updateDoctorHospital.
                                JSONObject result = jsonObject.getJSONObject("data");
                                String hospitalName = result.getString("name");
                                int hospitalId = result.getInt("hospitalId");
                                //更新个人信息
                                updateDoctorHospital(hospitalName, hospitalId);
                            } else {
                                ToastUtils.show(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Replaces the contents of the shared list and redraws every row. An empty input leaves an
     * empty list on screen.
     */
    public void showHospitals(List<HospitalBean> hospitals) {
        this.hospitals.clear();
        this.hospitals.addAll(hospitals);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the bottom button is handled here; row taps go through the adapter's
        // ItemClickListener.
        switch (view.getId()) {
            case R.id.btnStartConsult:
                // An anonymous subclass overrides getTitle to set the dialog title for adding a
                // hospital.
                InputDialog inputDialog = new InputDialog(HospitalActivity.this, 2, 3) {
                    @Override
                    public String getTitle() {
                        return "新增医院";
                    }
                };
                inputDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
                    @Override
                    public void onConfirm(String msg) {
                        // Blank or whitespace-only input sends nothing. Non-blank input is sent
                        // untrimmed, so " A " goes to the server as " A ".
                        if (msg.trim() != null && !msg.trim().equals("")) {
                            addHospital(msg, provinceId, cityId, areaId);
                        }
                    }
                });
                inputDialog.show();
                break;
        }
    }

}
