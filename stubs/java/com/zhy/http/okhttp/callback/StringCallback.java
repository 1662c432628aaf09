// Stand-in for okhttputils (com.zhy, not served by any registry): the callback the app uses,
// which hands the response body to onResponse(String, int) as text.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
