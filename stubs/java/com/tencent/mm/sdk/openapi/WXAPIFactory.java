// Stand-in for the WeChat open SDK (not served by any registry). WeChat is not installed here:
// getWXAppSupportAPI() answers 0 unless setWXAppSupportAPI set another level, and sendReq hands
// nothing on (it returns false and keeps the request in lastReq). registerApp keeps the app id
// it was given in registeredAppId.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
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
        };
    }
}
