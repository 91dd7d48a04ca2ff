/*
 * Stores the current download's id in a private SharedPreferences file named "updater", so it
 * outlives the process; getDownloadId returns -1 when nothing has been saved.
 */
package com.prilevio.updater.update;

import android.content.Context;

/**
 * 保存当前下载id
 */
public class UpdaterUtils {

    private static final String SP_NAME = "updater";
    private static final String KEY_DOWNLOAD_ID = "download_id";

    public static void saveDownloadId(Context context, long id) {
        // apply updates the in-memory value at once and writes to disk later.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_DOWNLOAD_ID, id).apply();
    }

    public static long getDownloadId(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(KEY_DOWNLOAD_ID, -1);
    }
}
