/*
 * Two-pane drug browser whose right pane swaps between two adapters. The left list holds drug
 * classes read from DrugClassifyCache, and the first class is selected on every (re)load.
 * Selecting a class fills drugDiseases and puts the sub-class adapter on the right pane. Selecting
 * a sub-class fetches its drugs and puts the drug adapter there instead. If the cache is empty,
 * loadClassifies fetches the classes, saves them under the key "drug" and rereads them.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.DrugAdapter;
import com.obdavia.doctor.adapter.DrugClassifyAdapter;
import com.obdavia.doctor.adapter.DrugDiseaseAdapter;
import com.obdavia.doctor.bean.Drug;
import com.obdavia.doctor.bean.DrugClassify;
import com.obdavia.doctor.bean.Drug_Disease;
import com.obdavia.doctor.greendao.manager.DrugClassifyCache;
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
 * Drug encyclopedia: classes on the left, their sub-classes on the right; a sub-class replaces the
 * right list with its drugs. The class list is cached and loaded from the server while empty.
 */
public class DrugSchoolActivity extends AppActivity {
    /**
     * Kept as a field because the right pane's adapter is swapped after onCreate.
     */
    private RecyclerView rvRight;
    private List<DrugClassify> classifies = new ArrayList<>();
    /**
     * Right pane data while the sub-class adapter is attached.
     */
    private List<Drug_Disease> drugDiseases = new ArrayList<>();
    /**
     * Right pane data while the drug adapter is attached; it is only replaced when a sub-class's
     * drugs arrive.
     */
    private List<Drug> drugs = new ArrayList<>();
    private DrugClassifyAdapter classifyAdapter;
    private DrugDiseaseAdapter drugDiseaseAdapter;
    private DrugAdapter drugAdapter;
    private DrugClassifyCache drugClassifyCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_school);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        RecyclerView rvLeft = (RecyclerView) findViewById(R.id.rv_left);
        rvRight = (RecyclerView) findViewById(R.id.rv_right);
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        classifyAdapter = new DrugClassifyAdapter(classifies, this, 0);
        classifyAdapter.setOnItemClickListener(new DrugClassifyAdapter.OnClassifyClickListener() {
            @Override
            public void onItemClick(View v, DrugClassify classify) {
                showDrugDiseases(classify);
            }
        });
        drugDiseaseAdapter = new DrugDiseaseAdapter(drugDiseases, this);
        drugDiseaseAdapter.setOnItemClickListener(new DrugDiseaseAdapter.OnDrugDiseaseClickListener() {
            @Override
            public void onItemClick(View v, Drug_Disease drugDisease) {
                loadDrugs(drugDisease);
            }
        });
        drugAdapter = new DrugAdapter(drugs, this);
        drugAdapter.setOnItemClickListener(new DrugAdapter.OnDrugClickListener() {
            @Override
            public void onItemClick(View v, Drug drug) {
                // the row already shows everything a drug has
            }
        });
        rvLeft.setAdapter(classifyAdapter);
        rvRight.setAdapter(drugDiseaseAdapter);
        drugClassifyCache = new DrugClassifyCache(this);
        showClassifies();
        // Only an empty cache triggers the request; once classes are saved, the server is not
        // asked again.
        if (classifies.size() == 0)
            loadClassifies();
    }

    /**
     * Rereads the cache and selects the first class, which also puts the sub-class list back on
     * the right pane.
     */
    private void showClassifies() {
        classifies.clear();
        classifies.addAll(drugClassifyCache.loadDrugClassifies());
        classifyAdapter.notifyDataSetChanged();
        if (classifies.size() > 0)
            showDrugDiseases(classifies.get(0));
    }

    private void showDrugDiseases(DrugClassify classify) {
        drugDiseases.clear();
        // A class without sub-classes leaves the right pane empty instead of throwing.
        if (classify.getDrug_diseases() != null)
            drugDiseases.addAll(classify.getDrug_diseases());
        // Setting the adapter, rather than notifying it, both redraws the refilled list and
        // switches the pane back from a drug list to the sub-class list.
        rvRight.setAdapter(drugDiseaseAdapter);
    }

    private void loadClassifies() {
        OkHttpUtils.post()
                .url("https://api.doctorapp.example/user/userFind/drugProfile")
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
                                // Saved first and then read back through showClassifies, so shown
                                // classes always come from the cache; an empty array leaves the
                                // cache empty, and the next visit fetches again.
                                drugClassifyCache.saveCache("drug", res.getJSONArray("data"));
                                showClassifies();
                            } else {
                                ToastUtils.show(DrugSchoolActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the drugs of one sub-class and shows them in place of the sub-class list; a later
     * class tap on the left restores the sub-class view.
     */
    private void loadDrugs(Drug_Disease drugDisease) {
        OkHttpUtils.post()
                .url("https://api.doctorapp.example/user/userFind/drugList")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("lassifyId", drugDisease.getLassifyId())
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
                                List<Drug> list = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create()
                                        .fromJson(res.getJSONArray("data").toString(), new TypeToken<ArrayList<Drug>>() {
                                        }.getType());
                                drugs.clear();
                                drugs.addAll(list);
                                // Attaching the adapter after refilling drugs redraws the pane
                                // from scratch, so no notify call is needed.
                                rvRight.setAdapter(drugAdapter);
                            } else {
                                ToastUtils.show(DrugSchoolActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
