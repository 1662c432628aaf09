/*
 * Collects free text describing the extra medical data a patient must supply and posts it for
 * either a reservation or a surgery, depending on the from-type extra. The ids and the type are
 * read from the intent using ResMedicalRecordActivity's keys. The submit button rejects blank
 * text, and submit builds the endpoint and parameters for the type. It sends them with the token,
 * shows the server's message, and closes the screen on code "200".
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdavia.doctor.R;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the patient of a reservation (FROM_OPS, RDUID) or surgery (FROM_OPT, SURGERYID) for more
 * medical data, described in free text.
 */
public class SupplyMedRecordActivity extends AppActivity {
    private EditText etInfo;
    private int fromType;
    /**
     * Only the id that matches fromType is sent; the other one is read but unused for that
     * request.
     */
    private int rduId;
    private int surgeryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_med_record);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        etInfo = (EditText) findViewById(R.id.et_info);
        Bundle bundle = getIntent().getExtras();
        fromType = bundle.getInt(ResMedicalRecordActivity.FROMTYPE);
        rduId = bundle.getInt(ResMedicalRecordActivity.RDUID);
        surgeryId = bundle.getInt(ResMedicalRecordActivity.SURGERYID);
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so input made only of whitespace counts as empty and is rejected.
                String info = etInfo.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    ToastUtils.show(SupplyMedRecordActivity.this, "请填写需要补充的资料");
                } else {
                    submit(info);
                }
            }
        });
    }

    private void submit(String info) {
        String url = "";
        Map<String, String> params = new HashMap<>();
        // A reservation request carries rduId and no doctor id.
        if (fromType == ResMedicalRecordActivity.FROM_OPS) {
            params.put("rduId", "" + rduId);
            url = "https://api.example/reservation/supplyRecord";
        } else if (fromType == ResMedicalRecordActivity.FROM_OPT) {
            params.put("surgeryId", "" + surgeryId);
            // A surgery request also carries the doctor id cached for the logged-in user.
            params.put("doctorId", AcacheManager.getInstance(this).getDoctorId());
            url = "https://api.example/surgery/supplyRecord";
        }
        // Token and text are added for both kinds of request.
        params.put("token", AcacheManager.getInstance(this).getUserToken());
        params.put("information", info);
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject res = new JSONObject(response);
                    // The server's message is shown whatever the code, so both success and refusal
                    // are visible to the user.
                    ToastUtils.show(SupplyMedRecordActivity.this, res.getString("message"));
                    // The screen closes only on success; otherwise it stays open so the text can
                    // be edited and sent again.
                    if ("200".equals(res.getString("code")))
                        finishLayout();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
