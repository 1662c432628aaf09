/*
 * Logs a doctor in with mobile number and password. The number field is prefilled with the last
 * number that logged in successfully. A click on login checks the inputs in order and posts them.
 * On code "200" it stores the token, the number and the parsed LoginBean, then opens MainActivity
 * and closes this screen. Any other code shows the server's message.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obdavia.doctor.R;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.SpUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with mobile number and password, then MainActivity.
 */
public class LoginActivity extends AppActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etPassword;
    /**
     * The activity itself, kept so the callbacks and helpers can reach it without qualifying this.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        // the number of the last login
        etPhone.setText((String) SpUtils.get(context, "phoneNum", ""));
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                String phone = etPhone.getText().toString().trim();
                // The password is trimmed too, so leading and trailing spaces are never sent.
                String password = etPassword.getText().toString().trim();
                // Checks run in order (empty number, number format, empty password), and only the
                // first failure is shown; login is called only when all three pass.
                if ("".equals(phone)) {
                    ToastUtils.show(context, getString(R.string.mobile_num_not_null));
                } else if (!CommonUtils.isPhoneNumber(phone)) {
                    ToastUtils.show(context, getString(R.string.mobile_num_error));
                } else if ("".equals(password)) {
                    ToastUtils.show(context, getString(R.string.pwd_must_not_null));
                } else {
                    login(phone, password);
                }
                break;
            case R.id.tv_forget_pwd:
                go(ForgetPwdActivity.class);
                break;
        }
    }

    /**
     * phone is final because the success callback saves it after the response arrives.
     */
    private void login(final String phone, String password) {
        OkHttpUtils.post().url("https://app.example/membershipProfile/doctorLogin")
                .addParams("loginName", phone)
                .addParams("password", password)
                .addParams("mobileType", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged, so the user gets no message.
                        LogUtils.error("" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("message");
                            if ("200".equals(code)) {
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                // Protected fields are excluded from Gson's mapping; a missing
                                // "data" object throws JSONException, and then nothing is saved
                                // and the screen stays.
                                LoginBean loginBean = gson.fromJson(object.getJSONObject("data").toString(), new TypeToken<LoginBean>() {}.getType());
                                // the token first: the model's cache key starts with it
                                AcacheManager.getInstance(context).saveUserToken(loginBean.getToken());
                                // Saved only after a successful login, so failed attempts never
                                // change the prefilled number.
                                SpUtils.put(context, "phoneNum", phone);
                                AcacheManager.getInstance(context).putModel(loginBean);
                                go(MainActivity.class);
                                // Finishing removes the login screen from the back stack, so Back
                                // from MainActivity does not return here.
                                finish();
                            } else {
                                ToastUtils.show(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
