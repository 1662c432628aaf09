/*
 * Lets a doctor search hospitals by name and rebind their profile to the chosen one. A keyword can
 * come from the keyboard's search action, the search icon, or a "BUNDLE_SEARCH_INFO" extra in the
 * launching intent, and each non-empty keyword is posted to the hospital lookup endpoint with the
 * cached user token. When the response code is "200", its data array is parsed into HospitalBean
 * objects that replace the contents of the single hospitals list shared with the adapter. Tapping
 * a row posts that hospital's id with the cached doctor id. On success, the cached login model
 * gets the new hospital name and the edit-profile screen is brought back to the top.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 搜索绑定医院（重新绑定）
 */

public class SearchHospitalActivity extends AppActivity {

    /**
     * These four fields are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_serarch)
    ImageView ivSerarch;
    @BindView(R.id.rv)
    RecyclerView rv;

    private Context context;
    private String searchKeyword;
    /**
     * This is the same list instance handed to the adapter, so showHospitals changes it in place
     * instead of assigning a new list.
     */
    private List<HospitalBean> hospitals;
    private HospitalAdapter adapter;
    /**
     * The login model is read once from the cache in initViews, and selectHospital takes the
     * doctor id from it and writes the new hospital name back into it.
     */
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hospital);
        // This must run before initViews, which uses every bound view.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        context = this;
        loginBean = AcacheManager.getInstance(context).getModel(LoginBean.class);
        titleBar.setOnTitleBarListener(this);

        hospitals = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalAdapter(hospitals, this);
        adapter.setListener(new HospitalAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position is used as an index straight into hospitals, which holds
                // because the adapter was built on this same list.
                int hospitalId = hospitals.get(position).getHospitalId();
                String hospitalName = hospitals.get(position).getName();
                selectHospital(hospitalName, hospitalId);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        rv.setAdapter(adapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; any other editor action is
                // left to default handling.
                boolean isDone = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    isDone = true;
                    searchKeyword = etSearch.getText().toString();
                    // Empty input sends no request, so the previous results stay on screen.
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        searchHospital(searchKeyword);
                    }
                }
                return isDone;
            }
        });

        ivSerarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchKeyword = etSearch.getText().toString();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    searchHospital(searchKeyword);
                }
            }
        });

        //获取传递过来的参数
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the screen then opens with
        // an empty list.
        if (bundle != null) {
            searchKeyword = bundle.getString("BUNDLE_SEARCH_INFO");
            if (!TextUtils.isEmpty(searchKeyword)) {
                etSearch.setText(searchKeyword);
                // The passed keyword is shown in the box and searched at once, so the screen opens
                // with results.
                searchHospital(searchKeyword);
            }
        }
    }

    /**
     * 查找匹配的医院
     */
    public void searchHospital(String name) {
        OkHttpUtils
                .post()
                .url("https://service.example/user/userFind/findHospitalByName")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("name", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // String.valueOf turns a null exception message into "null" for the log.
                        LogUtils.log("医院请求", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        LogUtils.log("医院请求", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when a key is missing, and the catch
                            // below then swallows the whole response.
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");

                            if ("200".equals(jsonObject.getString("code"))) {
                                // Fields declared protected in HospitalBean are skipped by this
                                // Gson instance and are not filled from the JSON.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                // The TypeToken keeps the generic element type, so a data array
                                // with two objects becomes a two-element list of HospitalBean.
                                List<HospitalBean> list = gson.fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<ArrayList<HospitalBean>>() {
                                        }.getType());
                                showHospitals(list);
                            } else {
                                ToastUtils.show(context, "" + message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示查询出来的结果
     */
    public void showHospitals(List<HospitalBean> list) {
        // Clearing before addAll replaces the old results instead of appending to them, and an
        // empty data array leaves the list empty.
        hospitals.clear();
        hospitals.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择医院
     */
    public void selectHospital(final String hospitalName, int hospitalId) {
        OkHttpUtils
                .post()
                .url("https://service.example/doctor/doctorProfile/doctorUpdateInfo ")
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("token", AcacheManager.getInstance(SearchHospitalActivity.this.context).getUserToken())
                .addParams("hospitalId", hospitalId + "")//就医医院
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleSelectResponse(response, id);
                    }

                    public void handleSelectResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            ToastUtils.show(context, "" + message);
                            if ("200".equals(jsonObject.getString("code"))) {
                                //返回个人信息界面，在个人信息界面上更新就医医院
                                Intent intent = new Intent(context, EditPersonInfoActivity.class);
                                // With CLEAR_TOP, an EditPersonInfoActivity already on the back
                                // stack is brought forward and the activities above it, this one
                                // included, are removed.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                loginBean.setHospitalName(hospitalName);
                                // The name is saved to the cache before the profile screen starts,
                                // so the cached model already holds the new hospital when that
                                // screen opens.
                                AcacheManager.getInstance(context).putModel(loginBean);
                                context.startActivity(intent);
                            }
                            ToastUtils.show(context, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        // The screen is closed after the base class has handled the left title-bar click.
        finish();
    }
}
