/*
 * Lists the patients returned for the cached doctorId and offers ways to add more. onCreate binds
 * the views, and initViews builds the list, a footer of three actions and the swipe-to-refresh
 * hook. onResume and every pull call loadPatients, which refills the shared patients list from the
 * server and notifies the adapter. Tapping a row opens its detail page, and a long press asks for
 * confirmation, then deletes the patient on the server before removing it locally. Every add
 * action requires loginBean's status to be "2"; the scan action returns through onActivityResult,
 * which sends recognised QR text to addPatientFromQr or to an external viewer.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.BaseRecyclerAdapter;
import com.obdavia.doctor.adapter.PatientAdapter;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.bean.QrPatientBean;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.AlertDialogBuilder;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的患者页面
 */

public class MyPatientActivity extends AppActivity implements View.OnClickListener {

    @BindView(R.id.rv_patient)
    RecyclerView rvPatient;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.new_patient)
    ZebraLayout newPatient;

    private PatientAdapter patientAdapter;
    /**
     * Handed to PatientAdapter once in initViews. Later loads and deletions change this same list
     * in place rather than assigning a new one, and then call notifyDataSetChanged.
     */
    private List<PatientBean> patients;
    private Context context;
    /**
     * Read once from the cache in initViews. It supplies the doctorId sent with every request and
     * the status checked before each add action.
     */
    private LoginBean loginBean;
    private LinearLayout addPatientView;
    private LinearLayout searchPatientView;
    private LinearLayout qrPatientView;
    private View bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        context = this;
        titleBar.setOnTitleBarListener(this);

        // inflate with a root attaches the footer layout to llWrapper and returns llWrapper, so
        // the findViewById calls below search llWrapper for the three action items.
        bottomView = LayoutInflater.from(this).inflate(R.layout.mypatient_bottom, llWrapper);
        addPatientView = (LinearLayout) bottomView.findViewById(R.id.add_patient);
        searchPatientView = (LinearLayout) bottomView.findViewById(R.id.search_patient);
        qrPatientView = (LinearLayout) bottomView.findViewById(R.id.qr_patient);

        addPatientView.setOnClickListener(this);
        searchPatientView.setOnClickListener(this);
        qrPatientView.setOnClickListener(this);
        newPatient.setOnClickListener(this);

        // Must be set here, before onResume triggers loadPatients, because every request reads
        // loginBean.getDoctorId().
        loginBean = AcacheManager.getInstance(context).getModel(LoginBean.class);

        rvPatient.setLayoutManager(new LinearLayoutManager(this));
        patients = new ArrayList<>();
        patientAdapter = new PatientAdapter(patients, this);

        rvPatient.setAdapter(patientAdapter);
        // 设置Item点击事件
        patientAdapter.setItemListener(new BaseRecyclerAdapter.PatientItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 去到患者信息详情页面
                Bundle bundle = new Bundle();
                // The row position is used directly as an index into patients, and that bean goes
                // to PatientDetailActivity under the key "Patient".
                bundle.putSerializable("Patient", patients.get(position));
                go(PatientDetailActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(MyPatientActivity.this)
                        .create()
                        .setMessage("确定删除该患者?")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bean and position are read when the user confirms.
                                // deletePatient removes that position locally only after the
                                // server answers with code "200".
                                deletePatient(patients.get(position), position);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                alertDialogBuilder.show();
            }
        });
        // 下拉刷新
        swipeToRefresh.setColorSchemeResources(android.R.color.holo_green_light);
        // A pull reloads the whole list. The spinner is turned off only in loadPatients' code
        // "200" branch.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPatients();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from the add, detail
        // or scan screens.
        loadPatients();
    }

    /**
     * Posts doctorId and the cached token. On code "200" it parses the data array into PatientBean
     * objects and swaps them into patients. Any other code, a JSONException or a network error
     * leaves the list as it was.
     */
    private void loadPatients() {
        String url = "https://api.example/doctor/doctorUser/doctorUserList";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("doctorId", loginBean.getDoctorId() + "")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                // Fields declared protected in the bean are skipped during
                                // parsing.
                                Gson gson = new GsonBuilder()
                                        .excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                List<PatientBean> patientBeans = gson.fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<ArrayList<PatientBean>>() {
                                        }.getType());
                                // clear followed by addAll keeps the same list instance the
                                // adapter was given.
                                patients.clear();
                                patients.addAll(patientBeans);
                                patientAdapter.notifyDataSetChanged();
                                swipeToRefresh.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 删除指定的item
    private void deletePatient(PatientBean patientBean, final int position) {

        // Sends token, doctorId and the patient's userId. The local list changes only if the
        // reply's code is "200".
        String url = "https://api.example/doctor/doctorUser/doctorUserDel";
        OkHttpUtils.post()
                .url(url)
                .addParams("token"   , AcacheManager.getInstance(context).getUserToken())
                .addParams("doctorId", loginBean.getDoctorId() + "")
                .addParams("userId", "" + patientBean.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                // Removes by the index captured at long-press time, then redraws
                                // the whole list.
                                patients.remove(position);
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
        finish();
    }

    @Override
    public void onClick(View view) {
        // Every action first checks that loginBean's status equals "2". Otherwise the same toast
        // tells the user to complete doctor certification first.
        switch (view.getId()) {
            case R.id.new_patient:
                if ("2".equals(loginBean.getStatus())) {
                    // 去完善患者信息界面 新建档案
                    go(NewPatientActivity.class);

                } else {
                    ToastUtils.show(context, "请先完成医生认证");
                }
                break;
            case R.id.add_patient:
                if ("2".equals(loginBean.getStatus())) {
                    Bundle bundle = new Bundle();
                    // The add screen receives FROM_TYPE 291, the same number used below as the
                    // scanner's request code.
                    bundle.putInt("FROM_TYPE", 291);
                    // 去完善患者信息界面 新建档案
                    go(MyAddPatientActivity.class, bundle);
                } else {
                    ToastUtils.show(context, "请先完成医生认证");
                }
                break;
            case R.id.search_patient:
                if ("2".equals(loginBean.getStatus())) {
                    // 去搜索已存在的患者页面
                    go(AddExistsPatientActivity.class);
                } else {
                    ToastUtils.show(context, "请先完成医生认证");
                }
                break;
            // The scanner is started for a result with request code 291, which onActivityResult
            // checks before it reads the scan.
            case R.id.qr_patient:
                if ("2".equals(loginBean.getStatus())) {
                    // 去扫一扫页面
                    goForResult(CaptureActivity.class, 291);
                } else {
                    ToastUtils.show(context, "请先完成医生认证");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 291 and ignores a null result Intent or one without extras.
        if (requestCode == 291 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // result_type: 1 = scan succeeded, 2 = scan failed
                if (bundle.getInt("result_type") == 1) {
                    // A missing or empty result string is ignored without a toast. A result_type
                    // other than 1 or 2 is ignored as well.
                    String result = bundle.getString("result_string");
                    if (result != null && !"".equals(result)) {
                        if (result.startsWith("dxyy")) {
                            String qrUrl = result.replaceFirst("dxyy", "https");
                            if (isApiUrl(qrUrl)) {
                                addPatientFromQr(qrUrl);
                            } else {
                                ToastUtils.show(context, "解析二维码失败");
                            }
                        } else if (result.startsWith("http")) {
                            // Other text starting with "http" goes to whichever app handles
                            // ACTION_VIEW for that URI. Text matching neither prefix is dropped
                            // silently.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(result));
                            startActivity(intent);
                        }
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.show(context, "解析二维码失败");
                }
            }
        }
    }

    private boolean isApiUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "api.example".equalsIgnoreCase(uri.getHost());
    }

    // 扫描二维码 添加档案
    private void addPatientFromQr(String qrUrl) {
        // Posts to the scanned URL itself, sending token, doctorId and request "1".
        OkHttpUtils.post()
                .url(qrUrl)
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("request", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // On code "200" the data object becomes a QrPatientBean. State "0"
                            // opens QrPatientDetailActivity with that bean, state "1" shows a
                            // toast saying the patient is already added, and a null or other state
                            // does nothing. Any non-200 code shows the server's message.
                            if ("200".equals(code)) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                Gson gson = new GsonBuilder()
                                        .excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                QrPatientBean patientBean = gson.fromJson(dataObject.toString(), new TypeToken<QrPatientBean>() {
                                }.getType());

                                if (patientBean.getState() != null && patientBean.getState().equals("0")) {

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("BUNDLE_QR_PATIENT", patientBean);
                                    go(QrPatientDetailActivity.class, bundle);

                                } else if (patientBean.getState() != null && patientBean.getState().equals("1")) {
                                    ToastUtils.show(context, "您已添加该患者");
                                }

                            } else {
                                ToastUtils.show(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
