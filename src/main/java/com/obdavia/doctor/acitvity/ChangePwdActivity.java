/*
 * Resets an account password using an SMS verification code. Tapping the send-code view makes a
 * fresh UUID identifier and asks the server for an encrypted response code. That code is decrypted
 * with an embedded RSA public key and sent together with the mobile number and identifier to
 * request the SMS, and a 60-second countdown starts on success. The title bar's right button
 * checks the inputs and posts the new password with the code, and the screen finishes on success.
 * identifier and encryptedCode are shared between these steps, so each send must go through
 * request, decrypt and send in that order.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.utils.Base64Util;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.RSAEncrypt;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends AppActivity {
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
    private Context context;
    /**
     * Written anew on each send tap. The same value must go to both the response-code request and
     * the SMS request.
     */
    private String identifier = "";
    /**
     * At first this holds the server's Base64 ciphertext. After decryption it is overwritten with
     * the plain text that sendVerificationCode sends.
     */
    private String encryptedCode = "";//后台返回的加密后的验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        context = this;
        initTitleBar();
    }

    //请求应答码
    private void requestEncryptedCode() {
        // A new UUID per tap links this request with the verification call that follows.
        identifier = UUID.randomUUID().toString();
        OkHttpUtils.post()
                .url("https://api.example/membershipProfile/encryptRegister")
                .addParams("identifying", identifier + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {


                        parseEncryptedCode(response, id);

                    }
                });
    }

    //解析后台返回的解密应答码数据
    private void parseEncryptedCode(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            if ("200".equals(code)) {
                JSONObject data = jsonObject.getJSONObject("data");

                encryptedCode = data.getString("identifying");
                //根据公钥解密应答码
                try {

                    // RSAEncrypt turns the embedded key text into a PublicKey, which then decrypts
                    // the Base64-decoded response.
                    java.security.PublicKey pk = RSAEncrypt.loadPublicKeyByStr("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDhrb9VhaF9MM/T3uyZhCALCUbU7ShnumC92UCp04MPDU6/ddbLG+nZR80XqgQ4D3kWMH4X5MOb18tqhDTpDHLQt1E05tE0SGwfA0XgvppL7uYv+4qNYKEixZNvAHX/Z9rzh8jBTPswYDvL/EDTmTy+kZcqSypNRaFik8McNX4H8wIDAQAB\n");

                    byte[] source = RSAEncrypt.decrypt(pk, Base64Util.decode(encryptedCode));

                    List<Byte> byteList = new ArrayList<Byte>();


                    // Java bytes are signed, so only values 2 through 127 pass this check. 0, 1
                    // and every byte of 0x80 or more are dropped. For example, {0x00, 0x01, 0x34,
                    // 0x35} becomes "45".
                    for (byte b : source) {
                        if (((int) b) > 1) {
                            byteList.add(b);
                        }

                    }
                    // Copies the kept bytes from the boxed list back into a plain array for the
                    // String constructor.
                    byte[] b = new byte[byteList.size()];
                    for (int i = 0; i < byteList.size(); i++) {
                        b[i] = byteList.get(i);
                    }


                    encryptedCode = new String(b, "utf-8");
                    // The SMS is requested only if decryption worked. Any exception skips it, and
                    // the user gets no message.
                    sendVerificationCode();


                } catch (Exception e) {

                    e.printStackTrace();
                }


            } else {
                // A non-200 reply here shows the same send-error toast as a failed SMS request.
                Toast.makeText(context, R.string.send_identifying_code_error, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initTitleBar() {
        titleBar.setOnTitleBarListener(this);
    }


    /**
     * One tap runs the whole chain: response code, then decryption, then the SMS request.
     */
    @OnClick({R.id.tv_send_code})
    public void onClick() {
        //1.请求应答码 2.发送短信
        requestEncryptedCode();

    }

    private void sendVerificationCode() {
        final String mobile = etPhone.getText().toString().trim();

        // The mobile number is checked only here, after the response-code round trip. An invalid
        // number shows a toast and stops before the SMS request.
        if (!checkMobile(mobile)) {
            return;
        }

        OkHttpUtils.post()
                .url("https://api.example/membershipProfile/verification")
                .addParams("mobile", mobile)
                .addParams("identifying", identifier)
                .addParams("encrypted", encryptedCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleVerificationResponse(response, id);

                    }
                });
    }

    private void handleVerificationResponse(String response, int id) {
        Log.i("验证码请求", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resultStr = jsonObject.getString("code");

            if ("200".equals(resultStr)) {
                // The countdown and notice appear only on a "200" reply. Any other code re-enables
                // nothing, because the view was never disabled.
                startCountDown();
                Toast.makeText(context, R.string.identifying_code_notice, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.send_identifying_code_error, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks emptiness first and then CommonUtils.isPhoneNumber. The first check that fails shows
     * its toast and returns false.
     */
    private boolean checkMobile(String mobile) {
        if (mobile.equals("")) {
            Toast.makeText(context, R.string.mobile_num_not_null, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!(CommonUtils.isPhoneNumber(mobile))) {
            Toast.makeText(context, R.string.mobile_num_error, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void resetPassword() {
        // All four inputs are trimmed, so spaces around a password are not part of the password
        // that is sent.
        String mobile = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String repassword = etRePassword.getText().toString().trim();
        if (!validateInputs(mobile, password, repassword, code)) {
            return;
        }
        OkHttpUtils.post()
                .url("https://api.example/membershipProfile/updatePassword")
                .addParams("mobile", mobile)
                .addParams("password", password)
                .addParams("accountRole", "1")
                .addParams("verificationCode", code)
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResetResponse(response, id);

                    }
                });
    }

    private void handleResetResponse(String response, int id) {
        Log.i("修改密码请求", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String codeStr = jsonObject.getString("code");
            if ("200".equals(codeStr)) {
                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                // Success closes the screen. On failure the screen stays open with the entered
                // values.
                finish();
            } else {
                Toast.makeText(context, "修改失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    @Override
    public void onTitleBarRightClick() {
        super.onTitleBarRightClick();
        // The right title-bar button acts as the submit action.
        resetPassword();
    }

    /**
     * Checks run in order: mobile empty, mobile length 11, password empty, passwords equal,
     * password at least 6 characters, then code present. Only the first failing check shows a
     * toast. For example, "abc12" entered twice fails the length check. The mobile number is only
     * length-checked here, not passed through isPhoneNumber.
     */
    private boolean validateInputs(String mobile, String password,
                                   String repassword, String code) {

        if (mobile.equals("")) {
            Toast.makeText(context, R.string.mobile_num_not_null,
                    Toast.LENGTH_SHORT).show();
        } else if (mobile.length() != 11) {
            Toast.makeText(context, R.string.mobile_num_error, Toast.LENGTH_SHORT)
                    .show();
        } else if ("".equals(password)) {
            Toast.makeText(context, R.string.pwd_must_not_null,
                    Toast.LENGTH_SHORT).show();
        } else if (!password.equals(repassword)) {
            Toast.makeText(context, R.string.pwd_not_equals, Toast.LENGTH_SHORT).show();
        } else if(password.length()<6){
            Toast.makeText(context, "密码最少6位", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }

        return false;
    }

    private void startCountDown() {
        // 60000 ms total with 1000 ms ticks. l/1000 truncates, so about 59998 ms left shows as
        // "59秒".
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long l) {
                tvSendCode.setText(l / 1000 + "秒");
                // Kept disabled for the whole countdown so the send chain cannot restart. onFinish
                // restores the label and enables it again.
                tvSendCode.setEnabled(false);
            }

            public void onFinish() {
                tvSendCode.setText("" + getString(R.string.send_identifying_code));
                tvSendCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }


}
