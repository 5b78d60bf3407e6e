/*
 * Static wrappers over android.util.Log at debug, warn and error levels. String.valueOf turns a
 * null message into the text "null".
 */
package com.zeus.log.api;

import android.util.Log;

/**
 * SDK log output over android.util.Log.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
