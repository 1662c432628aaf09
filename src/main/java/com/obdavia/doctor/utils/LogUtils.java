/*
 * Forwards every call straight to android.util.Log with no filtering. d, debug, json and
 * printDebug log at debug level; info, log, logWithTag, print and printInfo log at info level;
 * error logs at error level.
 */
package com.obdavia.doctor.utils;

import android.util.Log;

/**
 * Log helper; the one-argument methods log under TAG.
 */
public final class LogUtils {
    /**
     * Tag used by every one-argument method; changing it changes how all their lines are filtered
     * in logcat.
     */
    public static final String TAG = "doctor";

    public static void d(String msg) { Log.d(TAG, msg); }

    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void debug(String msg) { Log.d(TAG, msg); }

    public static void debug(String tag, String msg) { Log.d(tag, msg); }

    public static void error(String msg) { Log.e(TAG, msg); }

    public static void info(String msg) { Log.i(TAG, msg); }

    /**
     * Writes msg as given at debug level, with no JSON parsing or formatting.
     */
    public static void json(String msg) { Log.d(TAG, msg); }

    public static void log(String msg) { Log.i(TAG, msg); }

    public static void log(String tag, String msg) { Log.i(tag, msg); }

    public static void logWithTag(String tag, String msg) { Log.i(tag, msg); }

    public static void print(String msg) { Log.i(TAG, msg); }

    public static void print(String tag, String msg) { Log.i(tag, msg); }

    public static void printDebug(String msg) { Log.d(TAG, msg); }

    public static void printDebug(String tag, String msg) { Log.d(tag, msg); }

    public static void printInfo(String msg) { Log.i(TAG, msg); }
}
