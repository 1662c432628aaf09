/*
 * Shows the six prices from DoctorInfo (triage, visit and direct, each with a show variant) and
 * opens ChargeActivity to change one. onResume reloads the prices each time the screen comes to
 * the front, so a value saved in ChargeActivity appears on return. The cached LoginBean's role
 * decides the labels and hidden rows in initView and the FROM_TYPE code each button sends in
 * onClick.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.DoctorInfo;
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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeSettingActivity extends AppActivity{
    private Context context;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.btn_wz)
    TextView btnWz;
    @BindView(R.id.text_wz)
    TextView textWz;
    @BindView(R.id.tv_wz)
    TextView tvWz;
    @BindView(R.id.btn_fz)
    TextView btnFz;
    @BindView(R.id.tv_fz)
    TextView tvFz;
    @BindView(R.id.btn_hzwz)
    TextView btnHzwz;
    @BindView(R.id.tv_hzwz)
    TextView tvHzwz;
    @BindView(R.id.btn_original_wz)
    TextView btnOriginalWz;
    @BindView(R.id.text_original_wz)
    TextView textOriginalWz;
    @BindView(R.id.tv_original_wz)
    TextView tvOriginalWz;
    @BindView(R.id.btn_original_fz)
    TextView btnOriginalFz;
    @BindView(R.id.tv_original_fz)
    TextView tvOriginalFz;
    @BindView(R.id.btn_original_hzwz)
    TextView btnOriginalHzwz;
    @BindView(R.id.tv_original_hzwz)
    TextView tvOriginalHzwz;
    @BindView(R.id.hzwz_line)
    LinearLayout hzwzLinear;
    @BindView(R.id.hzwz_original_line)
    LinearLayout hzwzOriginalLinear;
    /**
     * Set in initView. onClick reads its role, and loadDoctorInfo sends its doctor id.
     */
    private LoginBean loginBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_setting);
        ButterKnife.bind(this);
        // initView must run here because onResume, which follows onCreate, calls loadDoctorInfo,
        // and that reads loginBean.
        initView();
    }

    private void initView() {
        context = this;
        titleBar.setOnTitleBarListener(this);
        loginBean = AcacheManager.getInstance(this).getModel(LoginBean.class);
        // Role "1" relabels the two triage rows, and role "2" hides both hzwz rows. Any other role
        // changes nothing here.
        if ("1".equals(loginBean.getDoctorRole())){
            textWz.setText("医生问诊");
            textOriginalWz.setText("医生问诊原价");
        }else if ("2".equals(loginBean.getDoctorRole())){
            hzwzLinear.setVisibility(View.GONE);
            hzwzOriginalLinear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from ChargeActivity, so the shown prices are
        // refreshed.
        loadDoctorInfo();
    }

    // Each price entry opens ChargeActivity with its own FROM_TYPE code
    @OnClick({R.id.btn_wz, R.id.btn_fz, R.id.btn_hzwz, R.id.btn_original_wz, R.id.btn_original_fz, R.id.btn_original_hzwz})
    public void onClick(View view) {
        // Role "1" sends 259, 260, 264 and 265 from the four shared buttons, and role "2" sends
        // 257, 258, 262 and 263. For example, btn_original_fz as role "2" sends 263, which
        // ChargeActivity posts as showVisitPrice. Other roles open nothing from these four
        // buttons.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_wz:
                if ("1".equals(loginBean.getDoctorRole())){
                        bundle.putInt("FROM_TYPE", 259);
                        go(ChargeActivity.class, bundle);
                }else if ("2".equals(loginBean.getDoctorRole())){
                    bundle.putInt("FROM_TYPE", 257);
                    go(ChargeActivity.class, bundle);
                }
                break;
            case R.id.btn_fz:
                if ("1".equals(loginBean.getDoctorRole())){
                    bundle.putInt("FROM_TYPE", 260);
                    go(ChargeActivity.class, bundle);
                }else if ("2".equals(loginBean.getDoctorRole())){
                    bundle.putInt("FROM_TYPE", 258);
                    go(ChargeActivity.class, bundle);
                }
                break;
            case R.id.btn_hzwz:
                // This button has no role check; the two hzwz buttons send 261 and 272 for any
                // role.
                bundle.putInt("FROM_TYPE", 261);
                go(ChargeActivity.class, bundle);
                break;
            case R.id.btn_original_wz:
                if ("1".equals(loginBean.getDoctorRole())){
                    bundle.putInt("FROM_TYPE", 264);
                    go(ChargeActivity.class, bundle);
                }else if ("2".equals(loginBean.getDoctorRole())){
                    bundle.putInt("FROM_TYPE", 262);
                    go(ChargeActivity.class, bundle);
                }
                break;
            case R.id.btn_original_fz:
                if ("1".equals(loginBean.getDoctorRole())){
                    bundle.putInt("FROM_TYPE", 265);
                    go(ChargeActivity.class, bundle);
                }else if ("2".equals(loginBean.getDoctorRole())){
                    bundle.putInt("FROM_TYPE", 263);
                    go(ChargeActivity.class, bundle);
                }
                break;
            case R.id.btn_original_hzwz:
                bundle.putInt("FROM_TYPE", 272);
                go(ChargeActivity.class, bundle);
                break;
        }
    }
    /**
     * Posts the token and doctor id. On code "200" it maps data to DoctorInfo with Gson, skipping
     * protected fields, and writes the six prices into their text views. Other codes toast the
     * message. JSON errors are only logged, and the old text stays.
     */
    private void loadDoctorInfo() {
        OkHttpUtils.post()
                .url("https://api.clinic.example/doctor/doctorProfile/doctorInfo")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", loginBean.getDoctorId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject  = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(code)) {
                                JSONObject data = jsonObject.getJSONObject("data");

                                Gson gson = new GsonBuilder()
                                        .excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                DoctorInfo doctorInfo = gson.fromJson(data.toString(), new TypeToken<DoctorInfo>() {
                                }.getType());
                                String triagePrice = doctorInfo.getTriagePrice();
                                String visitPrice = doctorInfo.getVisitPrice();
                                String directPrice = doctorInfo.getDirectPrice();
                                String showTriagePrice = doctorInfo.getShowTriagePrice();
                                String showVisitPrice = doctorInfo.getShowVisitPrice();
                                String showDirectPrice = doctorInfo.getShowDirectPrice();
                                // TextUtils.isEmpty is true for null as well as "", so a missing
                                // price shows as empty text.
                                tvWz.setText(TextUtils.isEmpty(triagePrice) ? "" : triagePrice);
                                tvFz.setText(TextUtils.isEmpty(visitPrice) ? "" : visitPrice);
                                tvHzwz.setText(TextUtils.isEmpty(directPrice) ? "" : directPrice);
                                tvOriginalWz.setText(TextUtils.isEmpty(showTriagePrice) ? "" : showTriagePrice);
                                tvOriginalFz.setText(TextUtils.isEmpty(showVisitPrice) ? "" : showVisitPrice);
                                tvOriginalHzwz.setText(TextUtils.isEmpty(showDirectPrice) ? "" : showDirectPrice);

                            }else {
                                ToastUtils.show(context,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
