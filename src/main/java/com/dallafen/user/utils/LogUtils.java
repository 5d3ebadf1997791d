/*
 * Thin wrapper over android.util.Log that writes each message twice at the same level, under
 * "fast_send" and under "dev_log".
 */
package com.dallafen.user.utils;

import android.util.Log;

/**
 * Log 日志输入类
 */

public final class LogUtils {

    private static final String TAG = "fast_send";
    private static final String TAG_DEV = "dev_log";

    /**
     * Private constructor; only the static methods are used.
     */
    private LogUtils() {

    }

    public static void d(String msg) {
        Log.d(TAG, msg);
        Log.d(TAG_DEV, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
        Log.i(TAG_DEV, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
        Log.w(TAG_DEV, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
        Log.e(TAG_DEV, msg);
    }
}
