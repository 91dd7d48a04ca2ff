/*
 * Reads and writes string values in one private preferences file named by NAME; get returns null
 * for a key that was never stored.
 */
package com.prilevio.common.utils;

import android.content.Context;

/**
 * SharedPreferences存取字符串
 */
public class SpUtil {

    private static final String NAME = "config";

    public static String get(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background, so put returns before the value is persisted,
        // though a later get in the same process already sees it.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
