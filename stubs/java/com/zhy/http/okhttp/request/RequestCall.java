// Stand-in for okhttputils (com.zhy, not served by any registry): runs a built request on one
// shared OkHttp 3.8.1 client (enqueue) and hands onBefore, then onResponse (2xx body) or onError
// (IOException or non-2xx), then onAfter to the callback on the main thread. The id is always 0.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final PostFormBuilder builder;

    public RequestCall(PostFormBuilder builder) {
        this.builder = builder;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request = builder.request();
        main.post(new Runnable() {
            @Override
            public void run() {
                // onBefore is posted to the main thread here, so it runs after execute returns;
                // the library calls it directly on the calling thread.
                callback.onBefore(request, 0);
            }
        });
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    final T body = callback.parseNetworkResponse(response, 0);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, 0);
                            callback.onAfter(0);
                        }
                    });
                } catch (IOException e) {
                    // Only an IOException reaches onError here, while the library also routes
                    // other exceptions thrown during parsing to onError.
                    deliverError(main, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(Handler main, final Callback<?> callback, final Call call, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
                callback.onAfter(0);
            }
        });
    }
}
