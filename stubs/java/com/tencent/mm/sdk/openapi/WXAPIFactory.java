// Stand-in for the WeChat open SDK (not served by any registry). WeChat is not installed here:
// getWXAppSupportAPI() answers 0 unless setWXAppSupportAPI set another level, and sendReq hands
// nothing on (it returns false and keeps the request in lastReq). registerApp keeps the app id
// it was given in registeredAppId. handleIntent reads a result from the intent WeChat would open the app
// with: the int extra EXTRA_ERR_CODE becomes the BaseResp handed to the handler; without it, nothing is handled.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String EXTRA_ERR_CODE = "wx_resp_errcode";
    private static int supportApi;
    public static BaseReq lastReq;
    public static String registeredAppId;

    public static void setWXAppSupportAPI(int level) {
        supportApi = level;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                // Only onResp is ever called here; the SDK also hands requests that WeChat starts
                // to onReq.
                handler.onResp(resp);
                return true;
            }
        };
    }
}
