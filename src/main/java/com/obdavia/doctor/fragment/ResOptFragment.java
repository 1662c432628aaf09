/*
 * Lists the doctor's surgery reservations as ResPatient rows. onViewCreated binds a RecyclerView
 * to a ResPatientAdapter over the patients list, wires pull-to-refresh to loadSurgeries and loads
 * once; loadSurgeries posts the token and doctor id held by AcacheManager and, on a "200" code,
 * replaces the contents of patients with the parsed data array. A tapped row passes only its
 * surgery id and the FROM_OPT source to ResMedicalRecordActivity.
 */
package com.obdavia.doctor.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdavia.doctor.R;
import com.obdavia.doctor.acitvity.ResMedicalRecordActivity;
import com.obdavia.doctor.adapter.ResPatientAdapter;
import com.obdavia.doctor.bean.ResPatient;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.BaseFragment;
import com.obdavia.uicore.utils.AcacheManager;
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
 * My surgery reservations (right page of MyReservationActivity); a row opens the patient's record
 * as a surgery (FROM_OPT, SURGERYID).
 */
public class ResOptFragment extends BaseFragment {
    private SwipeRefreshLayout srl;
    /**
     * Created once and never reassigned; loadSurgeries clears and refills this same object so the
     * list given to the adapter is the one that changes.
     */
    private List<ResPatient> patients = new ArrayList<>();
    private ResPatientAdapter adapter;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_res_opt;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ResPatientAdapter(patients, mActivity);
        adapter.setOnItemClickLitener(new ResPatientAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, ResPatient patient) {
                Bundle bundle = new Bundle();
                // Only the int surgery id is passed; rduId and the other row fields are not sent
                // to the record screen.
                bundle.putInt(ResMedicalRecordActivity.SURGERYID, patient.getSurgeryId());
                // FROMTYPE carries FROM_OPT, the ResMedicalRecordActivity constant for records
                // opened from this surgery list.
                bundle.putInt(ResMedicalRecordActivity.FROMTYPE, ResMedicalRecordActivity.FROM_OPT);
                go(ResMedicalRecordActivity.class, bundle);
            }
        });
        rv.setAdapter(adapter);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSurgeries();
            }
        });
        // The first load runs without turning the refresh indicator on; later loads come from
        // pull-to-refresh.
        loadSurgeries();
    }

    /**
     * Same request shape as the activity list but a different endpoint; token and doctor id are
     * read from AcacheManager on every call, so a changed login takes effect on the next refresh.
     */
    private void loadSurgeries() {
        OkHttpUtils.post()
                .url("https://api.example/surgery/surgeryList")
                .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(mActivity).getDoctorId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure only the spinner stops; the current rows stay and no
                        // message is shown.
                        srl.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Stopped before parsing so every response path, including a JSON failure,
                        // ends the refresh.
                        srl.setRefreshing(false);
                        try {
                            JSONObject res = new JSONObject(response);
                            // Read before the code check, so a response lacking a message key
                            // throws here and is dropped even with code "200".
                            String message = res.getString("message");
                            // Text comparison; Android's JSONObject.getString turns a numeric 200
                            // into "200", so both forms match.
                            if ("200".equals(res.getString("code"))) {
                                // Gson skips only protected fields of ResPatient here, since this
                                // option replaces its default static and transient exclusion;
                                // ResPatient's fields are all private, so all six are filled.
                                List<ResPatient> list = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create()
                                        .fromJson(res.getJSONArray("data").toString(), new TypeToken<ArrayList<ResPatient>>() {
                                        }.getType());
                                // An empty data array clears the list; a missing data key throws
                                // before this point and leaves the old rows.
                                patients.clear();
                                patients.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Other codes keep the current rows and show the server's message
                                // as a toast.
                                ToastUtils.show(mActivity, message);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; nothing else changes.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
