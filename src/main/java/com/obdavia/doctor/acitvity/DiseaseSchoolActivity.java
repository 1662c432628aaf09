/*
 * Two-pane disease browser. The left list holds the departments read from DiseaseCache under the
 * key "disease", and the right list holds the relations of the selected department. The first
 * department is selected whenever the left list is (re)loaded. If the cache is empty, loadDiseases
 * fetches the data, saves the raw array and rereads it, so shown data always comes from the cache.
 * Tapping a relation fetches its details and opens MoreDiseaseInfoActivity with them.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.DiseaseAdapter;
import com.obdavia.doctor.adapter.DiseaseRelationAdapter;
import com.obdavia.doctor.bean.Disease;
import com.obdavia.doctor.bean.DiseaseDetail;
import com.obdavia.doctor.bean.DiseaseRelation;
import com.obdavia.doctor.greendao.manager.DiseaseCache;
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
 * Disease encyclopedia: departments on the left, their diseases on the right; a disease opens
 * MoreDiseaseInfoActivity. The department list is cached and loaded from the server while empty.
 */
public class DiseaseSchoolActivity extends AppActivity {
    /**
     * Left pane data, refilled in place from the cache by showDiseases.
     */
    private List<Disease> diseases = new ArrayList<>();
    /**
     * Right pane data, refilled in place by showRelations for the selected department.
     */
    private List<DiseaseRelation> relations = new ArrayList<>();
    private DiseaseAdapter diseaseAdapter;
    private DiseaseRelationAdapter relationAdapter;
    private DiseaseCache diseaseCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_school);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        RecyclerView rvLeft = (RecyclerView) findViewById(R.id.rv_left);
        RecyclerView rvRight = (RecyclerView) findViewById(R.id.rv_right);
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        diseaseAdapter = new DiseaseAdapter(diseases, this, 0);
        diseaseAdapter.setOnItemClickListener(new DiseaseAdapter.OnDiseaseClickListener() {
            @Override
            public void onItemClick(View v, Disease disease) {
                showRelations(disease);
            }
        });
        relationAdapter = new DiseaseRelationAdapter(relations, this);
        relationAdapter.setOnItemClickListener(new DiseaseRelationAdapter.OnRelationClickListener() {
            @Override
            public void onItemClick(View v, DiseaseRelation relation) {
                loadDetail(relation);
            }
        });
        rvLeft.setAdapter(diseaseAdapter);
        rvRight.setAdapter(relationAdapter);
        diseaseCache = new DiseaseCache(this);
        showDiseases();
        // Only an empty cache triggers the request; once saved, the cached departments are shown
        // without contacting the server.
        if (diseases.size() == 0)
            loadDiseases();
    }

    /**
     * Rereads the cached list and selects its first entry, so the right pane is never left with a
     * previous department's relations while the cache has data.
     */
    private void showDiseases() {
        diseases.clear();
        diseases.addAll(diseaseCache.loadCache("disease"));
        diseaseAdapter.notifyDataSetChanged();
        if (diseases.size() > 0)
            showRelations(diseases.get(0));
    }

    private void showRelations(Disease disease) {
        relations.clear();
        // A department without a relation list leaves the right pane empty instead of throwing.
        if (disease.getDiseaseRelationList() != null)
            relations.addAll(disease.getDiseaseRelationList());
        relationAdapter.notifyDataSetChanged();
    }

    private void loadDiseases() {
        // onError is empty, so a failed request leaves both panes empty until the screen is opened
        // again.
        OkHttpUtils.post()
                .url("https://api.doctorapp.example/user/userFind/diseaseProfile")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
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
                                // The array is saved first and then read back through
                                // showDiseases, so the screen shows what the cache returns, not
                                // the raw response; an empty array leaves the cache empty, and the
                                // next visit fetches again.
                                diseaseCache.saveCache("disease", res.getJSONArray("data"));
                                showDiseases();
                            } else {
                                ToastUtils.show(DiseaseSchoolActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * relation is final because the response callback reads its name after the request completes.
     */
    private void loadDetail(final DiseaseRelation relation) {
        OkHttpUtils.post()
                .url("https://api.doctorapp.example/user/userFind/diseaseDetails")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("relationId", relation.getRelationId())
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
                                // Protected fields are excluded from Gson's mapping; a missing
                                // "data" object throws JSONException and nothing opens.
                                DiseaseDetail detail = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create()
                                        .fromJson(res.getJSONObject("data").toString(), DiseaseDetail.class);
                                Bundle bundle = new Bundle();
                                // The name comes from the tapped relation rather than from the
                                // response.
                                bundle.putString("BUNDLE_NAME", relation.getDisease_name());
                                bundle.putSerializable("BUNDLE_DISEASE_DETAIL", detail);
                                go(MoreDiseaseInfoActivity.class, bundle);
                            } else {
                                ToastUtils.show(DiseaseSchoolActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
