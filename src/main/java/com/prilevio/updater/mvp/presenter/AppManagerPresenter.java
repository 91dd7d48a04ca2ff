/*
 * Runs the app upgrade flow: asks the model for the server's upgrade info, stores a result that
 * carries an APK URL in the app cache, and then asks the user through a system-level dialog
 * whether to download it. On Android M and later, missing overlay permission sends the user to the
 * settings screen instead of showing the dialog. Confirming hands the URL to Updater for download.
 * An empty or failed result reaches the view only when the check was started in the foreground.
 */
package com.prilevio.updater.mvp.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.WindowManager;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.updater.mvp.contract.AppManagerContract;
import com.prilevio.updater.mvp.model.AppManagerModel;
import com.prilevio.updater.update.Updater;
import com.prilevio.updater.update.UpdaterConfig;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespAppBean;
import com.prilevio.vehicleservice.net.rx.RxCallback;
import com.prilevio.vehicleservice.res.R;
import com.prilevio.vehicleservice.utils.ToastHelper;

public class AppManagerPresenter extends AppManagerContract.AbsAppManagerPresenter {

    @Override
    public void onStart() {
        // checkUpgrade relies on onStart having run first, since the model is assigned only here.
        mModel = new AppManagerModel();
    }

    @Override
    public void checkUpgrade() {
        // The no-argument form counts as a background check, so a missing upgrade or a failure
        // stays silent to the view.
        this.checkUpgrade(false);
    }

    @Override
    public void checkUpgrade(boolean isForeground) {
        mRxManager.add(mModel.checkUpgrade()
                .subscribe(new RxCallback<RespAppBean>() {
                    @Override
                    public void onSuccess(RespAppBean result) {
                        // Only a non-null result with a non-empty APK URL counts as an upgrade; it
                        // is cached before downloadApk so the stored info exists even if the
                        // dialog is never confirmed.
                        if (result != null && !TextUtils.isEmpty(result.getUpdateApkUrl())) {
                            AppCacheManager.get().setUpgradeApp(result);
                            downloadApk(result.getUpdateApkUrl());
                        } else {
                            LogUtil.write(TAG, "AppUpgradeResult is " + result);
                            if (mView != null) {
                                // Background checks only log here; foreground ones tell the view
                                // false so it can report that no upgrade is available.
                                if (isForeground)
                                    mView.onUpgrade(false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failures follow the same foreground-only rule for notifying the view,
                        // after the base callback handles the error code.
                        super.onFailed(code);
                        if (mView != null) {
                            if (isForeground)
                                mView.onUpgrade(false);
                        }
                    }

                }));
    }

    @Override
    public void downloadApk(String apkUrl) {
        if (apkUrl.startsWith("http://") || apkUrl.startsWith("https://")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without overlay permission the system-alert dialog cannot be shown, so the user
                // is sent to the settings page and this attempt ends; a later check must call
                // again.
                if (!Settings.canDrawOverlays(CoreApp.getAppContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + CoreApp.getAppContext().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CoreApp.getAppContext().startActivity(intent);
                    LogUtil.write(TAG, "请打开悬浮窗口");
                    ToastHelper.showCustomToast("请打开悬浮窗口");
                    return;
                }
            }
            // Built on the application context rather than an activity, which is why the window
            // type is switched to a system alert below.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CoreApp.getAppContext(),
                    R.style.Theme_AppCompat_Light_Dialog_Alert_Self_System);
            alertDialog.setNegativeButton(com.prilevio.vehicleservice.base.R.string.dialog_cancel, (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });
            // The download starts only when the user confirms; cancel merely dismisses the dialog.
            alertDialog.setPositiveButton(com.prilevio.vehicleservice.base.R.string.dialog_confirm, (dialogInterface, i) -> {
                UpdaterConfig config = new UpdaterConfig
                        .Builder(CoreApp.getAppContext())
                        .setTitle(CoreApp.getAppResources().getString(com.prilevio.vehicleservice.base.R.string.app__name))
                        .setDescription(CoreApp.getAppResources().getString(com.prilevio.updater.R.string.system_download_description))
                        .setFileUrl(apkUrl)
                        .setCanMediaScanner(true)
                        .setDialog(false)
                        .build();
                Updater.get().showLog(true).download(config);
            });
            // Not cancelable, so back or outside taps cannot close it; the user must pick one of
            // the two buttons.
            alertDialog.setCancelable(false);
            alertDialog.setTitle("更新提示");
            alertDialog.setMessage("版本更新");
            AlertDialog dialog = alertDialog.create();
            // Set before show(), because a dialog on the application context has no activity
            // window to attach to.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        } else {
            LogUtil.write(TAG, "url = " + apkUrl);
            LogUtil.write(TAG, "返回地址有问题");
        }
    }

}
