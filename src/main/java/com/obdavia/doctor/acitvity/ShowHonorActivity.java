/*
 * Shows a doctor's honor profile in four text fields and sends edits back to the server. onCreate
 * binds the views, then loadHonor fills the fields from the "hornorBean" cache entry and calls
 * fetchHonor, whose successful reply replaces the bean, re-caches it and refills the fields. A
 * right title-bar click passes the trimmed field texts to submitHonor; a "200" reply there caches
 * the returned bean and closes the screen. The fields context, cache and honor are set in
 * loadHonor, and both network callbacks rely on them.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.HornorBean;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.ACache;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowHonorActivity extends AppActivity {

    /**
     * Set in loadHonor; the request builders read the token and doctor id through it, so loadHonor
     * must run before any request is built.
     */
    private Context context;
    private ACache cache;
    /**
     * Never null once loadHonor has run, because a fresh bean replaces a cache miss; submitHonor
     * reads its id without a null check.
     */
    private HornorBean honor;
    @BindView(R.id.title_bar)
    Titlebar titleBar;//标题栏

    @BindView(R.id.edit_good_at)
    EditText editGoodAt;//擅长
    @BindView(R.id.edit_recommended)
    EditText editRecommended;//荐册理由
    @BindView(R.id.edit_education)
    EditText editEducation;//学习经历
    @BindView(R.id.edit_academic)
    EditText editAcademic;//学术成果


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_hornor);
        ButterKnife.bind(this);
        loadHonor();
        setupTitleBar();
    }

    private void loadHonor() {
        // These assignments must come before fetchHonor below, which reads context and whose
        // callback writes to cache.
        context=this;
        cache = ACache.get(this);
        // The cast assumes whatever is stored under this key is a HornorBean; the same key is
        // written by both callbacks.
        honor= (HornorBean) cache.getAsObject("hornorBean");

        if (honor != null) {
            editGoodAt.setText(honor.getSkilled());
            editRecommended.setText(honor.getReasons());
            editEducation.setText(honor.getExperience());
            editAcademic.setText(honor.getHonorResults());
        } else {
            honor = new HornorBean();
        }
        //通过网络请求最新的荣誉
        fetchHonor();


    }

    private void setupTitleBar() {
        titleBar.setOnTitleBarListener(this);
    }


    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    @Override
    public void onTitleBarRightClick() {
        super.onTitleBarRightClick();
        // Argument order follows submitHonor's signature (reasons, experience, skilled,
        // honorResults), not the on-screen order of the fields.
        submitHonor(editRecommended.getText().toString().trim(), editEducation.getText().toString().trim(), editGoodAt.getText().toString().trim(), editAcademic.getText().toString().trim());
    }

    public void submitHonor(String reasons, String experience, String skilled, String
            honorResults) {
        PostFormBuilder formBuilder = OkHttpUtils.post()
                .url("https://api.clinic.example/doctor/doctorProfile/honorsAddUpdate")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(context).getDoctorId())
                .addParams("reasons", reasons)
                .addParams("experience", experience)
                .addParams("skilled", skilled)
                .addParams("honorResults", honorResults);
        // A bean with a null or empty id, such as the fresh one made on a cache miss, sends no
        // honorId parameter.
        if (honor.getHonorId() != null&&!honor.getHonorId().equals("")) {
            formBuilder.addParams("honorId", honor.getHonorId());
        }

        formBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.logWithTag("展示资料", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // The returned value is discarded, but the call throws JSONException when
                    // "code" is missing, which jumps to the catch block.
                    json.getString("code");
                    String message = json.getString("message");

                    if ("200".equals(json.getString("code"))) {
                        GsonBuilder gb = new GsonBuilder();
                        // Replaces Gson's default exclusion of static and transient fields, so
                        // only protected fields are skipped while parsing "data".
                        gb.excludeFieldsWithModifiers(Modifier.PROTECTED);
                        Gson gson = gb.create();
                        honor = gson.fromJson(json.getJSONObject("data").toString(), new TypeToken<HornorBean>() {
                        }.getType());
                        //存入自动缓存
                        cache.put("hornorBean", honor);
                        // The screen closes only after a "200" reply; any other code leaves it
                        // open with a toast.
                        finish();
                    } else {
                        ToastUtils.show(context, message + "");
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the screen stays open with the user's
                    // text.
                    e.printStackTrace();
                }

            }


            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only logged; the user gets no toast and the screen stays
                // open.
                LogUtils.logWithTag("展示资料", e.getMessage());
            }

        });
    }


    public void fetchHonor() {
        OkHttpUtils.post()
                .url("https://api.clinic.example/doctor/doctorProfile/honorsInfo")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(context).getDoctorId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.logWithTag("展示资料", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            json.getString("code");
                            String message = json.getString("message");

                            // On success the server copy overwrites both the cached bean and any
                            // text shown from the cache in loadHonor.
                            if ("200".equals(json.getString("code"))) {
                                GsonBuilder gb = new GsonBuilder();
                                gb.excludeFieldsWithModifiers(Modifier.PROTECTED);
                                Gson gson = gb.create();
                                honor = gson.fromJson(json.getJSONObject("data").toString(), new TypeToken<HornorBean>() {
                                }.getType());
                                //存入自动缓存
                                cache.put("hornorBean", honor);
                                editGoodAt.setText(honor.getSkilled());
                                editRecommended.setText(honor.getReasons());
                                editEducation.setText(honor.getExperience());
                                editAcademic.setText(honor.getHonorResults());
                            } else {
                                ToastUtils.show(context, message + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logWithTag("展示资料", e.getMessage());
                    }
                });
    }

}
