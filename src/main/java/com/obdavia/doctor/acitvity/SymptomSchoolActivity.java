/*
 * Shows a two-column symptom browser. Body parts appear on the left, and the right column shows
 * the child items of the part tapped. Tapping a child fetches its detail and shows seven titled
 * HTML sections in a dialog. The left list always comes from SymptomCache: onCreate shows whatever
 * the cache holds and requests from the server only when it is empty. A successful response is
 * saved to the cache and then shown through that same path. Both lists are shared with their
 * adapters and refilled in place.
 */
package com.obdavia.doctor.acitvity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.SymptomAdapter;
import com.obdavia.doctor.adapter.SymptomDiseaseAdapter;
import com.obdavia.doctor.bean.Symptom;
import com.obdavia.doctor.bean.SymptomDetail;
import com.obdavia.doctor.bean.Symptom_Disease;
import com.obdavia.doctor.greendao.manager.SymptomCache;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Symptom encyclopedia: body parts on the left, their symptoms on the right; a symptom shows its
 * detail (HTML sections) in a dialog. The body-part list is cached and loaded while empty.
 */
public class SymptomSchoolActivity extends AppActivity {
    /**
     * Left column rows, shared with SymptomAdapter and always refilled from the cache.
     */
    private List<Symptom> symptoms = new ArrayList<>();
    /**
     * Right column rows, refilled with the child list of the selected body part.
     */
    private List<Symptom_Disease> symptomDiseases = new ArrayList<>();
    private SymptomAdapter symptomAdapter;
    private SymptomDiseaseAdapter symptomDiseaseAdapter;
    private SymptomCache symptomCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_school);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        RecyclerView rvLeft = (RecyclerView) findViewById(R.id.rv_left);
        RecyclerView rvRight = (RecyclerView) findViewById(R.id.rv_right);
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        symptomAdapter = new SymptomAdapter(symptoms, this, 0);
        symptomAdapter.setListener(new SymptomAdapter.SymptomClickListener() {
            @Override
            public void onSymptomClick(View view, Symptom symptom) {
                showSymptomDiseases(symptom);
            }
        });
        symptomDiseaseAdapter = new SymptomDiseaseAdapter(symptomDiseases, this);
        symptomDiseaseAdapter.setListener(new SymptomDiseaseAdapter.SymptomDiseaseClickListener() {
            @Override
            public void onSymptomDiseaseClick(View view, Symptom_Disease symptomDisease) {
                loadDetail(symptomDisease);
            }
        });
        rvLeft.setAdapter(symptomAdapter);
        rvRight.setAdapter(symptomDiseaseAdapter);
        symptomCache = new SymptomCache(this);
        // Uses the cache first: if it holds entries they appear at once and no request is made.
        // Only an empty cache triggers loadSymptoms.
        showSymptoms();
        if (symptoms.size() == 0)
            loadSymptoms();
    }

    private void showSymptoms() {
        symptoms.clear();
        // Reads from the cache every time, so after loadSymptoms saves a response, this same
        // method displays it.
        symptoms.addAll(symptomCache.loadSymptoms());
        symptomAdapter.notifyDataSetChanged();
        // Shows the first part's children so the right column is filled at the start. With an
        // empty cache, both columns stay empty.
        if (symptoms.size() > 0)
            showSymptomDiseases(symptoms.get(0));
    }

    private void showSymptomDiseases(Symptom symptom) {
        // The old rows are cleared first, so a part whose child list is null shows an empty right
        // column instead of stale rows.
        symptomDiseases.clear();
        if (symptom.getChildList() != null)
            symptomDiseases.addAll(symptom.getChildList());
        symptomDiseaseAdapter.notifyDataSetChanged();
    }

    private void loadSymptoms() {
        OkHttpUtils.post()
                .url("https://api.doctorapp.example/user/userFind/symptomProfile")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .build()
                .execute(new StringCallback() {
                    // A failed request is silent, so with an empty cache the screen stays blank
                    // until it is opened again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject res = new JSONObject(response);
                            String message = res.getString("message");
                            if ("200".equals(res.getString("code"))) {
                                // Saves the raw data array under the key "symptom" and then
                                // re-reads it through showSymptoms, so what is displayed always
                                // comes from the cache.
                                symptomCache.saveCache("symptom", res.getJSONArray("data"));
                                showSymptoms();
                            } else {
                                ToastUtils.show(SymptomSchoolActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadDetail(final Symptom_Disease symptomDisease) {
        OkHttpUtils.post()
                .url("https://api.doctorapp.example/user/userFind/symptomDetails")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("symptomId", symptomDisease.getSymptomId() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject res = new JSONObject(response);
                            String message = res.getString("message");
                            if ("200".equals(res.getString("code"))) {
                                // Fields declared protected in SymptomDetail are skipped when
                                // parsing.
                                SymptomDetail detail = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create()
                                        .fromJson(res.getJSONObject("data").toString(), SymptomDetail.class);
                                // The dialog title comes from the tapped item, not from the
                                // response.
                                new AlertDialog.Builder(SymptomSchoolActivity.this)
                                        .setTitle(symptomDisease.getSymptom_name())
                                        .setMessage(Html.fromHtml(section("所属科室", detail.getDubordinate_department())
                                                + section("发病部位", detail.getDiseased_part())
                                                + section("病因", detail.getReason())
                                                + section("检查", detail.getInspect())
                                                + section("鉴别诊断", detail.getDifferential_diagnosis())
                                                + section("相关疾病", detail.getRelated_diseases())
                                                + section("预防", detail.getPrevention())))
                                        .setPositiveButton("确定", null)
                                        .show();
                            } else {
                                ToastUtils.show(SymptomSchoolActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, and no dialog opens.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds one section as a bold title paragraph followed by the text. For example, a null or
     * empty text gives "<p><b>预防</b></p>无内容", so empty fields still show a placeholder. Non-empty
     * text is inserted as-is, so any markup it contains is rendered too.
     */
    private String section(String title, String text) {
        return "<p><b>" + title + "</b></p>" + (TextUtils.isEmpty(text) ? "无内容" : text);
    }
}
