// Stand-in for the WeChat open SDK (not served by any registry): WeChat's answer to a request, as
// IWXAPI.handleIntent reads it from the intent WeChat opens the app with (0 success, -1 error, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
