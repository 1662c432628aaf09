/*
 * Resets a password by mobile number in three network steps. Tapping send-code creates a random
 * identifying token and posts it. The value returned is RSA-decrypted with an embedded public key,
 * then mobile, token and decrypted text are posted to the verification endpoint, which on success
 * starts a 60-second resend lock. Confirm validates the form and posts the new password with the
 * typed code. On success it logs in with the same credentials, caches the login and opens the main
 * screen. identifyingToken and encryptedCode carry state from the first request to the second.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.utils.Base64Util;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.RSAEncrypt;
import com.obdavia.doctor.utils.SpUtils;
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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_re_password)
    EditText etRePassword;
    @BindView(R.id.bt_sure)
    Button btSure;
    private Context context;

    /**
     * 请求验证码时生成的随机标识
     */
    private String identifyingToken = "";
    /**
     * Holds the server's Base64 value first, then is overwritten with the decrypted text before
     * submitVerification reads it.
     */
    private String encryptedCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        context = this;
        titleBar.setOnTitleBarListener(this);
    }

    @OnClick({R.id.tv_send_code, R.id.bt_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:// 获取验证码
                requestIdentifyingCode();
                break;
            case R.id.bt_sure:// 确认更新密码
                updatePassword();
                break;
        }
    }


    /**
     * 请求验证码
     */
    private void requestIdentifyingCode() {
        // Replaced on every tap, so the verification request is paired with the latest code
        // request.
        identifyingToken = UUID.randomUUID().toString();
        String url = "https://app.example/membershipProfile/encryptRegister";
        OkHttpUtils.post().url(url)
                .addParams("identifying", "" + identifyingToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            String message = obj.getString("message");
                            if ("200".equals(code)) {
                                JSONObject data = obj.getJSONObject("data");
                                encryptedCode = data.getString("identifying");
                                try {
                                    // Base64 public key text, parsed by
                                    // RSAEncrypt.loadPublicKeyByStr on the next line.
                                    String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDhrb9VhaF9MM/T3uyZhCALCUbU7ShnumC92UCp04MPDU6/ddbLG+nZR80XqgQ4D3kWMH4X5MOb18tqhDTpDHLQt1E05tE0SGwfA0XgvppL7uYv+4qNYKEixZNvAHX/Z9rzh8jBTPswYDvL/EDTmTy+kZcqSypNRaFik8McNX4H8wIDAQAB\n";
                                    // The reply is Base64-decoded first and then decrypted with
                                    // that public key.
                                    byte[] decrypt = RSAEncrypt.decrypt(RSAEncrypt.loadPublicKeyByStr(key), Base64Util.decode(encryptedCode));
                                    List<Byte> list = new ArrayList<>();
                                    // Keeps only bytes above 1. Java bytes are signed, so zero,
                                    // one and every negative byte are dropped; for example {0, 1,
                                    // 52, 55} leaves {52, 55}.
                                    for (byte b: decrypt) {
                                        if (b > 1) {
                                            list.add(b);
                                        }
                                    }
                                    // Copies the kept bytes back into a plain array, in their
                                    // original order.
                                    byte[] bytes = new byte[list.size()];
                                    for (int i = 0; i < list.size(); i++) {
                                        bytes[i] = list.get(i);
                                    }
                                    // Decoded as UTF-8 and stored back in the field, where
                                    // submitVerification reads it.
                                    encryptedCode = new String(bytes, "utf-8");
                                    submitVerification();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {// 请求验证码失败
                                // A non-200 code shows the send-error toast and stops the flow.
                                Toast.makeText(context, R.string.send_identifying_code_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 提交验证信息
     */
    private void submitVerification() {
        // The phone is read only after the first request returns, so the number checked and sent
        // is whatever is in the field at that moment.
        String phoneNum = etPhone.getText().toString().trim();
        // An invalid number gets a toast from isValidPhone and no verification request; the first
        // request has already gone out.
        if (isValidPhone(phoneNum)) {// verification接口
            String url = "https://app.example/membershipProfile/verification";
            OkHttpUtils.post().url(url)
                    .addParams("mobile", phoneNum)
                    .addParams("identifying", "" + identifyingToken)
                    .addParams("encrypted", "" + encryptedCode)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("验证码请求", response);
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response);
                                String code = obj.getString("code");
                                if ("200".equals(code)) {
                                    // The resend lock starts only after the server accepts the
                                    // verification, not when the link is first tapped.
                                    startCountdown();// 开始倒计时
                                    Toast.makeText(context, R.string.identifying_code_notice, Toast.LENGTH_SHORT).show();
                                } else {// 请求验证码失败
                                    Toast.makeText(context, R.string.send_identifying_code_error, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }
    }

    /**
     * 手机验证
     *
     * @param phoneNum
     * @return
     */
    private boolean isValidPhone(String phoneNum) {
        // Returns false at the first failing check and toasts its reason. Emptiness is tested
        // before format, so an empty number shows only the empty message.
        boolean succeed = true;
        if (phoneNum.equals("")) {// 手机号不能为空
            succeed = false;
            Toast.makeText(context, R.string.mobile_num_not_null, Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isPhoneNumber(phoneNum)) {
            succeed = false;
            Toast.makeText(context, R.string.mobile_num_error, Toast.LENGTH_SHORT).show();
        }
        return succeed;
    }

    /**
     * 更新密码
     */
    private void updatePassword() {
        // Final so the callback can reuse the phone and password for the automatic login.
        final String phoneNum, password, verificationCode;
        phoneNum = etPhone.getText().toString().trim();
        verificationCode = etCode.getText().toString().trim();
        // Trimmed, so leading or trailing spaces are never part of the password sent.
        password = etPassword.getText().toString().trim();
        String confirmPwd = etRePassword.getText().toString().trim();
        if (validateForm(phoneNum, password, confirmPwd, verificationCode)) {
            String url = "https://app.example/membershipProfile/updatePassword";
            OkHttpUtils.post().url(url)
                    .addParams("mobile", phoneNum)
                    .addParams("password", password)
                    .addParams("verificationCode", "" + verificationCode)
                    .addParams("accountRole", "1")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("修改密码请求", response);
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response);
                                String message = obj.getString("message");
                                String code = obj.getString("code");
                                if ("200".equals(code)) {
                                    ToastUtils.show(context, message);
                                    // Logs in again with the same trimmed phone and password,
                                    // captured through the final locals above.
                                    loginWithCredentials(phoneNum, password);
                                    ToastUtils.show(context, "修改密码成功");
                                } else {
                                    ToastUtils.show(context, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Posts the phone as loginName together with the password. On code 200 it maps data to a
     * LoginBean and stores the token, the phone and the whole bean, then opens MainActivity and
     * closes this screen. Any other code only shows the server message.
     */
    private void loginWithCredentials(final String phone, final String password) {
        String url = "https://app.example/membershipProfile/doctorLogin";
        OkHttpUtils.post().url(url)
                .addParams("loginName", phone)
                .addParams("password", password)
                .addParams("mobileType", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.error("" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.debug(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("message");
                            if ("200".equals(code)){
                                JSONObject data = object.getJSONObject("data");
                                // Calling excludeFieldsWithModifiers replaces Gson's default
                                // exclusion of static and transient fields, so only protected
                                // fields are skipped during mapping.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                LoginBean loginBean = gson.fromJson(data.toString(), new TypeToken<LoginBean>() {}.getType());
                                // The token is saved on its own and is also part of the bean
                                // cached two lines below.
                                AcacheManager.getInstance(context).saveUserToken(loginBean.getToken());
                                SpUtils.put(context, "phoneNum", phone);
                                AcacheManager.getInstance(context).putModel(loginBean);
                                go(MainActivity.class);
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

    /**
     * Checks the trimmed values in order and stops at the first failure, toasting it: phone empty,
     * phone format, password empty, mismatch, length under 6, code empty. For example, "abc12"
     * with a matching confirmation fails at length 5 < 6.
     */
    private boolean validateForm(String phoneNum, String password, String confirmPwd, String verificationCode) {
        boolean succeed = true;
        if (phoneNum.equals("")) {// 手机号不能为空
            succeed = false;
            Toast.makeText(context, R.string.mobile_num_not_null, Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isPhoneNumber(phoneNum)) {
            succeed = false;
            Toast.makeText(context, R.string.mobile_num_error, Toast.LENGTH_SHORT).show();
        } else if ("".equals(password)) {// 密码不能为空
            succeed = false;
            Toast.makeText(context, R.string.pwd_must_not_null, Toast.LENGTH_SHORT).show();
        } else if (!password.equals(confirmPwd)) {// 密码不相同
            succeed = false;
            Toast.makeText(context, R.string.pwd_not_equals, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {// 密码最少6位
            succeed = false;
            Toast.makeText(context, "密码最少6位", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(verificationCode)) {
            succeed = false;
            Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
        }
        return succeed;
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Counts 60000 ms in 1000 ms ticks. Each tick shows whole seconds left by integer
        // division, so 59999 ms shows 59.
        final CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText(millisUntilFinished / 1000 + "秒");
                // Disabling on each tick keeps the link locked for the whole countdown; onFinish
                // turns it back on.
                tvSendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Restores the original send-code label once the countdown ends.
                tvSendCode.setText("" + getString(R.string.send_identifying_code));
                tvSendCode.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    public void onTitleBarLeftClick() {
        // Closes the screen after the base class has handled the back tap.
        super.onTitleBarLeftClick();
        finish();
    }
}
