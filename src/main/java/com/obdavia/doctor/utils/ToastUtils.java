/*
 * Shows short toasts unless the public static enabled flag has been set to false anywhere.
 */
package com.obdavia.doctor.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static boolean enabled = true;

    public static void show(Context context, CharSequence info) {
        if(enabled) {
            Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
            toast.show();
        }

    }
}
