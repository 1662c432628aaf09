// Stand-in for RongCloud IMLib (not served by any registry): the connect callback and its
// error type.
package io.rong.imlib;

public class RongIMClient {

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onTokenIncorrect();

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
    }
}
