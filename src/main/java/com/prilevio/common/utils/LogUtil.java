/*
 * Thin wrappers over android.util.Log; the one-argument d uses the fixed tag "LogUtil", and the
 * two-argument write logs at info level.
 */
package com.prilevio.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void write(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * @param level "v" "d" "i" "w" "e"，其它按i输出
     */
    public static void write(String level, String tag, String msg) {
        // Maps the level string to a Log call: "e" logs an error, while "i" and any unknown string
        // such as "x" fall to info.
        switch (level) {
            case "v":
                Log.v(tag, msg);
                break;
            case "d":
                Log.d(tag, msg);
                break;
            case "w":
                Log.w(tag, msg);
                break;
            case "e":
                Log.e(tag, msg);
                break;
            default:
                Log.i(tag, msg);
        }
    }
}
