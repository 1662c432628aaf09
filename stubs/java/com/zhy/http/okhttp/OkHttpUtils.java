// Stand-in for okhttputils (com.zhy, not served by any registry): the one entry point the app
// calls, OkHttpUtils.post(). The requests really go out through OkHttp 3.8.1 (see RequestCall).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
