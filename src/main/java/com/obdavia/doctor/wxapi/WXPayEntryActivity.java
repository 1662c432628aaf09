package com.obdavia.doctor.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obdavia.doctor.event.PayResultEvent;
import com.obdavia.doctor.event.WxPayEvent;
import com.obdavia.uicore.AppActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened by WeChat with the result of a payment. It tells the paying screen, which then asks the server for
 * the order's state (PayResultEvent for consultation orders, WxPayEvent for coupon orders).
 */
public class WXPayEntryActivity extends AppActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent on the newest intent when WeChat reopens this screen.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        log("微信支付结果: " + resp.errCode);
        // Both events go out for every errCode, success, failure and cancel alike, so receivers
        // learn the state from the server, not from the event.
        EventBus.getDefault().post(new PayResultEvent());
        EventBus.getDefault().post(new WxPayEvent());
        // No layout is set, so the screen closes right after forwarding the result.
        finish();
    }
}
