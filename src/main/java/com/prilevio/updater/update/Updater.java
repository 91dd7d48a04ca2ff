/*
 * Starts update downloads through FileDownloadManager from one shared instance. When no dialog is
 * shown, it listens for the system download-complete broadcast and installs the APK itself once
 * the matching download has succeeded.
 */
package com.prilevio.updater.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 下载更新包：交给系统DownloadManager；不显示进度框时由下载完成广播安装
 */
public class Updater {

    private static Updater instance;
    /**
     * Keeps the completion receiver from being registered twice.
     */
    private boolean mReceiverRegistered;

    private final BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // -1 is the fallback when the extra is missing; the id must also equal the one stored
            // through UpdaterUtils, so completions of other downloads are ignored.
            if (id != -1 && id == UpdaterUtils.getDownloadId(context)
                    && FileDownloadManager.get(context).getDownloadStatus(context, id) == DownloadManager.STATUS_SUCCESSFUL)
                FileDownloadManager.installApk(context, id);
        }
    };

    private Updater() {
    }

    public static synchronized Updater get() {
        if (instance == null)
            instance = new Updater();
        return instance;
    }

    public Updater showLog(boolean showLog) {
        Logger.get().setShowLog(showLog);
        return this;
    }

    /**
     * @return 下载id
     */
    public long download(UpdaterConfig config) {
        // Registering on the application context keeps the receiver independent of the lifetime of
        // the calling component.
        Context context = config.getContext().getApplicationContext();
        if (!config.isDialog() && !mReceiverRegistered) {
            context.registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            mReceiverRegistered = true;
        }
        return FileDownloadManager.get(context).startDownload(config);
    }
}
