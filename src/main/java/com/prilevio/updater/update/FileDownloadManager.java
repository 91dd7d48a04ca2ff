/*
 * Downloads an APK through the system DownloadManager and, when the config asks for it, shows a
 * horizontal progress dialog fed by polling the download's row. startDownload enqueues the
 * request, saves the id through UpdaterUtils, then starts an Rx interval on the main thread that
 * calls checkDownloadStatus on each tick. That check updates the dialog in kilobytes while the
 * download runs; on success it stops the polling, closes the dialog and hands the file to
 * installApk. The single instance keeps the subscription, the completion flag and the dialog, and
 * these are shared by startDownload, the dialog's cancel button and the status checks.
 */
package com.prilevio.updater.update;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.prilevio.vehicleservice.res.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One instance per process; only the context passed to the first get call is stored, and later
 * contexts are ignored.
 */
class FileDownloadManager {

    /**
     * Taken from the application context, so it does not depend on the lifetime of the stored
     * context.
     */
    private DownloadManager mDownloadManager;
    private Context context;
    private static FileDownloadManager instance;
    private Subscription mSubscription;
    /**
     * Read by the takeUntil predicate on every tick, and set to true by checkDownloadStatus once
     * the download succeeds.
     */
    private boolean isCompleted;
    /**
     * Built on the first download that uses a dialog, then reused by every later one, together
     * with its cancel button.
     */
    private ProgressDialog mProgressDialog;

    private FileDownloadManager(Context context) {
        this.context = context;
        if (null == mDownloadManager)
            mDownloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Every call after the first returns the same object, whatever context is passed.
     */
    static FileDownloadManager get(Context context) {
        if (instance == null)
            instance = new FileDownloadManager(context);
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    public void removeDownload(long id) {
        mDownloadManager.remove(id);
    }

    /**
     * 返回当前的下载Id
     *
     * @return
     */
    long startDownload(final UpdaterConfig updaterConfig) {

        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(updaterConfig.getFileUrl()));
        req.setAllowedNetworkTypes(updaterConfig.getAllowedNetworkTypes());
        req.setAllowedOverRoaming(updaterConfig.isAllowedOverRoaming());
        if (updaterConfig.isCanMediaScanner()) {
            req.allowScanningByMediaScanner();
        }
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.setVisibleInDownloadsUi(updaterConfig.isShowDownloadUI());
        // The target file name is fixed as update.apk in the public Downloads directory rather
        // than taken from the config.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "update.apk");
        req.setTitle(updaterConfig.getTitle());
        req.setDescription(updaterConfig.getDescription());
        req.setMimeType("application/vnd.android.package-archive");
        // enqueue returns the new id, which is saved so that the cancel button, created only once,
        // can find the current download.
        final long id = getDownloadManager().enqueue(req);
        UpdaterUtils.saveDownloadId(updaterConfig.getContext(), id);
        if (updaterConfig.isDialog()) {
            if (null == mProgressDialog) {
                mProgressDialog = new ProgressDialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
                mProgressDialog.setMessage("正在下载...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Not cancelable, so the back key does not close it; only the negative button or a
                // finished or failed download does.
                mProgressDialog.setCancelable(false);
                // The system-alert window type lets the dialog show over other windows, which
                // Android allows only with the overlay permission.
                mProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                mProgressDialog.setButton(Dialog.BUTTON_NEGATIVE, "取消", (dialog, which) -> {
                    // the dialog is made once: the download to cancel is the one saved last
                    mDownloadManager.remove(UpdaterUtils.getDownloadId(context));
                    if (null != mSubscription && !mSubscription.isUnsubscribed())
                        mSubscription.unsubscribe();
                    dialog.dismiss();
                });
                // This runs only when the dialog is created, so a reused dialog shows the last
                // progress until the first running tick updates it.
                mProgressDialog.setProgress(0);
            }

            // a download finished earlier must not stop the polling of this one
            isCompleted = false;
            // The first tick comes after 300 ms and the rest every 500 ms (300, 800, 1300 ms, and
            // so on). The field is replaced on each call, so cancel and the status checks act on
            // the latest poll.
            mSubscription = Observable.interval(300, 500, TimeUnit.MILLISECONDS)
                    .takeUntil(aLong -> isCompleted)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> checkDownloadStatus(id));

        }
        return id;
    }

    /**
     * Returns the local URI column of the row as a string, or null when the query returns no
     * cursor or no row; the finally block closes the cursor even after the early return.
     */
    private String getDownloadPath(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor c = getDownloadManager().query(query);
        if (c != null) {
            try {
                if (c.moveToFirst())
                    return c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            } finally {
                c.close();
            }
        }
        return null;
    }

    public Uri getDownloadUri(Context context, long downloadId) {
        return getDownloadManager().getUriForDownloadedFile(downloadId);
    }

    /**
     * Returns one of DownloadManager's STATUS_ values, or -1 when there is no cursor or no row; -1
     * matches none of those constants.
     */
    public int getDownloadStatus(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor c = getDownloadManager().query(query);
        if (c != null) {
            try {
                if (c.moveToFirst())
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            } finally {
                c.close();
            }
        }
        return -1;
    }

    private void checkDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = mDownloadManager.query(query);
        if (cursor.moveToFirst()) {
            long downloadedBytes = cursor.getLong(cursor
                    .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long totalBytes = cursor.getLong(cursor
                    .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // The maximum is set in kilobytes on every tick, e.g. 5,242,880 total bytes gives
            // 5120.
            mProgressDialog.setMax((int) (totalBytes / 1024));
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            Log.i("progress", downloadedBytes + "," + totalBytes + "," + downloadId);
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                    // Progress in kilobytes: 2,621,440 bytes gives 2560, half of a 5120 maximum.
                    // The dialog first appears on a running tick, so a pending download shows
                    // nothing.
                    mProgressDialog.setProgress((int) (downloadedBytes / 1024));
                    if (!mProgressDialog.isShowing())
                        mProgressDialog.show();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Set before unsubscribing so that the takeUntil predicate also ends the
                    // stream.
                    isCompleted = true;
                    if (null != mSubscription && !mSubscription.isUnsubscribed()) {
                        mSubscription.unsubscribe();
                    }
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                    installApk(context, downloadId);
                    break;
                case DownloadManager.STATUS_FAILED:
                    // the polling ends and the dialog closes; the system's download notification tells of the failure
                    if (null != mSubscription && !mSubscription.isUnsubscribed()) {
                        mSubscription.unsubscribe();
                    }
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                    break;
                // Pending and paused downloads change nothing, and polling goes on.
                default:
                    break;
            }
        }
        // Closed after whichever branch ran, and also when the query returns no row.
        cursor.close();

    }

    /**
     * Static and fetches its own DownloadManager from the given context, so it can be called
     * without the singleton. The URI is null when the download has no finished file, and then only
     * a log line is written. The new-task flag allows starting from a non-activity context, and
     * the read grant lets the installer open the content URI.
     */
    static void installApk(final Context context, long downloadApkId) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        DownloadManager dManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadApkId);
        if (downloadFileUri != null) {
            Logger.get().d("file location " + downloadFileUri.toString());
            install.setDataAndType(downloadFileUri,
                    "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        } else {
            Logger.get().d("download failed");
        }
    }
}
