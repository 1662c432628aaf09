// Stand-in for RongCloud IMLib (not served by any registry): the connect callback and its
// error type, and the listener for incoming messages.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onTokenIncorrect();

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * This enum has no constants here, unlike IMLib's ErrorCode.
     */
    public enum ErrorCode {
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
