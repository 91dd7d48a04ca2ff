/*
 * Throws IllegalStateException with the given message prefixed by a fixed tag.
 */
package com.prilevio.socket.utils;

public class ExceptionUtils {
    private static final String TAG = "XAndroidSocket";

    public static void throwException(String msg) {
        throw new IllegalStateException(TAG + " : " + msg);
    }
}
