/*
 * Opening screen that shows the app version, waits 2000 ms and then opens the guide, login or main
 * screen. It also starts a high-accuracy location request. On the first fix, LocationReceiver
 * saves latitude and longitude to preferences and stops the client. If the cached login has a
 * token and doctor id, uploadLocation then posts the position, address parts and device details.
 * The navigation timer and the location request run independently, so the upload may happen after
 * the screen has finished.
 */
package com.obdavia.doctor.acitvity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.analytics.agent.ActivityHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obdavia.doctor.R;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.SpUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//欢迎页面
public class SplashActivity extends AppActivity {

    @BindView(R.id.tv_version_name)
    TextView tvVersionName;//版本号
    /**
     * May be null when nothing is cached; redirect treats null as not logged in, and
     * LocationReceiver skips the upload.
     */
    private LoginBean loginBean;
    /**
     * Kept as a field so LocationReceiver can stop the same client that delivered the fix.
     */
    public LocationClient locationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        initVersionName();
        loginBean = AcacheManager.getInstance(this).getModel(LoginBean.class);
        ActivityHelper.setScenarioType(this, ActivityHelper.ScenarioType.E_UM_NORMAL);
        redirect();
        startLocation();

    }

    private void initVersionName() {
        tvVersionName.setText(CommonUtils.getVersionName(this));
    }

    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll");

        //设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(1000);

        option.setIsNeedAddress(true);// 设置逆地理


        // Uses the application context, so the client does not hold on to this activity.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new LocationReceiver());
        locationClient.setLocOption(option);
        locationClient.start();

    }


    private void uploadLocation(final double longitude, final double latitude, final String province, final String
            city, final String district) {
        // Required keys are always sent; each optional key is added only when its value is
        // non-null and non-empty, so blank address parts are left out rather than sent empty.
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", loginBean.getDoctorId());
        params.put("token", loginBean.getToken());
        // String concatenation gives Java's double text, e.g. 116.4 becomes "116.4".
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("type", "2");
        if (province != null && !"".equals(province)) {
            params.put("province", province);
        }

        if (city != null && !"".equals(city)) {
            params.put("city", city);
        }

        if (district != null && !"".equals(district)) {
            params.put("district", district);
        }
        if (Build.MODEL != null && !"".equals(Build.MODEL)) {
            params.put("model", Build.MODEL);
        }
        if (CommonUtils.getVersionName(this) != null && !"".equals(CommonUtils.getVersionName(this))) {
            params.put("version", CommonUtils.getVersionName(this));
        }
        if (Build.VERSION.RELEASE != null && !"".equals(Build.VERSION.RELEASE)) {
            params.put("systemVersion", Build.VERSION.RELEASE);
        }
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.clinic.example/membershipProfile/loginTime");
        builder.params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.print(response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            json.getString("message");
                            // The reply only decides whether a success line is logged; nothing
                            // else depends on it.
                            if ("200".equals(code)) {
                                LogUtils.log("上传用户信息成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log("" + e.getMessage());
                    }
                });
    }


    private void redirect() {
        // The Handler is created on the main thread in onCreate, so the runnable runs there after
        // 2000 ms, as go and finish require.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Missing preference falls back to false, so a first launch goes to GuideActivity.
                Boolean guideSeen = (Boolean) SpUtils.get(SplashActivity.this, "IsGuide", false);
                if (guideSeen) {
                    if (loginBean==null){
                        go(LoginActivity.class);
                        finish();
                    }else {
                        go(MainActivity.class);
                        finish();
                    }
                } else {
                    go(GuideActivity.class);
                    finish();
                }
            }
        }, 2000);
    }

    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            // Both values are stored as text, e.g. 39.9 becomes "39.9"; the keys are used exactly
            // as spelled here.
            SpUtils.put(SplashActivity.this, "LATIUDE", latitude + "");
            SpUtils.put(SplashActivity.this, "LONGITUDE", longitude + "");
            locationClient.stop();// 用完后及时停止
            // The upload needs both a non-empty token and a non-empty doctorId, because
            // uploadLocation reads them from loginBean without checking.
            if (loginBean != null && loginBean.getToken() != null && !"".equals(loginBean.getToken()) && loginBean
                    .getDoctorId() != null && !"".equals(loginBean.getDoctorId())) {
                uploadLocation(longitude, latitude, province, city, district);
            }
        }
    }
}
