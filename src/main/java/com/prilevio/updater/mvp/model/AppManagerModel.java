/*
 * Builds the upgrade-check request from the installed app's own version code and a configured app
 * name, then returns the Retrofit call with scheduler and result-handling transformers applied.
 */
package com.prilevio.updater.mvp.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.prilevio.common.CoreApp;
import com.prilevio.common.data.net.RxService;
import com.prilevio.updater.api.IAppManagerService;
import com.prilevio.updater.mvp.contract.AppManagerContract;
import com.prilevio.vehicleservice.base.R;
import com.prilevio.vehicleservice.mvp.bean.RespAppBean;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import rx.Observable;

public class AppManagerModel implements AppManagerContract.IAppManagerModel {

    @Override
    public Observable<RespAppBean> checkUpgrade() {
        String packageName = CoreApp.getAppContext().getPackageName();
        PackageManager pm = CoreApp.getAppContext().getPackageManager();
        // Stays 0 if the package lookup fails, so the server is then asked about version 0.
        int appCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            appCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // handleResult turns the HttpResponse wrapper into its RespAppBean payload, as the return
        // type requires; rxSchedulerHelper is composed first.
        return RxService.createApi(IAppManagerService.class)
                .checkUpgrade(appCode,
                        CoreApp.getAppResources().getString(R.string.app__upgrade_name))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

}
