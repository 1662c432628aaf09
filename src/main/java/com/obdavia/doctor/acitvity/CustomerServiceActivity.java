/*
 * Shows the service hotline and opens the dialer for it. onCreate requests the number from the
 * server with the user's token and writes data.telephone into tvPhone on code "200". The call
 * button reads whatever tvPhone shows at that moment.
 */
package com.obdavia.doctor.acitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the service hotline from the server and dials it.
 */
public class CustomerServiceActivity extends AppActivity {
    /**
     * Its text is both the displayed number and the source the call button dials.
     */
    private TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.bt_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the text is empty, for example before the response arrives or after a
                // failed request, the button does nothing.
                String phone = tvPhone.getText().toString();
                // ACTION_DIAL only fills in the dialer with "tel:" plus the text and lets the user
                // place the call, so no call permission is needed.
                if (!TextUtils.isEmpty(phone))
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        // The request starts after the click listener is set; onError is empty, so a failed
        // request leaves the number blank with no message.
        OkHttpUtils.post()
                .url("https://api.example/membershipProfile/customerService")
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
                                // getJSONObject and getString throw when "data" or "telephone" is
                                // missing, and the catch below then leaves the field unchanged.
                                tvPhone.setText(res.getJSONObject("data").getString("telephone"));
                            } else {
                                ToastUtils.show(CustomerServiceActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
