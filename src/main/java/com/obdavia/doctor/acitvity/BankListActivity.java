/*
 * Shows banks for the user to pick and returns the choice to the caller. onCreate reads every row
 * of the BANK table through BankManager. Only when the table is empty does loadBanks fetch the
 * list from the server, store it with replaceAll and show it. Tapping a bank sets RESULT_OK with
 * its name and id and finishes.
 */
package com.obdavia.doctor.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.BankAdapter;
import com.obdavia.doctor.greendao.bean.Bank;
import com.obdavia.doctor.greendao.manager.BankManager;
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
 * Bank picker for AddBankActivity: returns RESULT_OK with BUNDLE_BANK_NAME and BUNDLE_BANK_ID. The
 * list comes from the BANK table, which is filled from the server while it is empty.
 */
public class BankListActivity extends AppActivity {
    /**
     * The adapter renders this exact list, so it is refilled in place.
     */
    private List<Bank> banks = new ArrayList<>();
    private BankAdapter adapter;
    private BankManager bankManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankAdapter(banks, this);
        adapter.setListener(new BankAdapter.BankClickListener() {
            @Override
            public void onBankClick(View view, int position) {
                Intent data = new Intent();
                data.putExtra("BUNDLE_BANK_NAME", banks.get(position).getName());
                // The id is stored as an int extra, so the caller must read it as an int; a bank
                // id outside int range would wrap when cast.
                data.putExtra("BUNDLE_BANK_ID", (int) banks.get(position).getBankId());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onBankLongClick(View view, int position) {
            }
        });
        rv.setAdapter(adapter);
        bankManager = new BankManager();
        // The database read runs on the main thread inside onCreate, before the list is first
        // drawn.
        banks.addAll(bankManager.loadAll());
        // Once any rows are stored, the server is not asked again, so the stored list is shown as
        // it is.
        if (banks.size() == 0)
            loadBanks();
    }

    private void loadBanks() {
        OkHttpUtils.post()
                .url("https://api.clinic.example/doctor/doctorUser/bankList")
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
                                List<Bank> list = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create()
                                        .fromJson(res.getJSONArray("data").toString(), new TypeToken<ArrayList<Bank>>() {
                                        }.getType());
                                // Stored before it is shown, so the next visit reads these banks
                                // from the table and skips the request.
                                bankManager.replaceAll(list);
                                banks.clear();
                                banks.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // On a non-200 code the table stays empty, so the next visit asks
                                // the server again.
                                ToastUtils.show(BankListActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
