/*
 * Turns network exceptions into user feedback. A ConnectException while a network is connected
 * shows a toast, and one with no connected network opens a dialog that offers the system settings.
 * A SocketTimeoutException shows a toast, and any other exception does nothing. isNetworkAvailable
 * and openNetworkSettings are public and can also be called on their own.
 */
package com.obdavia.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.obdavia.uicore.widget.AlertDialogBuilder;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 用于捕获网络异常
 */

public class NetworkErrorHandler {

    public static void handleError(final Context context, Exception e) {
        if (e instanceof ConnectException) {
            // With a connected network the device is online, so the failure gets a toast; the
            // settings dialog is kept for the offline case.
            if (isNetworkAvailable(context)) {
                ToastUtils.show(context, "\u670d\u52a1\u5668\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5");
            } else {
                new AlertDialogBuilder(context).create()
                        .setTitle("\u63d0\u793a")
                        .setMessage("\u7f51\u7edc\u4e0d\u53ef\u7528,\u662f\u5426\u6253\u5f00\u7f51\u7edc\u8bbe\u7f6e?")
                        .setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openNetworkSettings(context);
                            }
                        }).setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.show(context, "\u8fde\u63a5\u8d85\u65f6!");

        }
    }


    // 检测网络连接
    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager is treated the same as having no network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // A null result means there is no active network, so the method falls through to
            // return false.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    // 设置网络
    public static void openNetworkSettings(Context context) {
        // API 11 and later open the wireless settings page, and older versions open the general
        // settings page. NEW_TASK is set because the context may not be an Activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

}
