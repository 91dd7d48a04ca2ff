/*
 * Reads and sets a vehicle's maintenance mileage. Connectivity is checked before any request is
 * made. Before setting, the new value is checked against the total mileage.
 */
package com.prilevio.service.mvp.presenter;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.NetUtils;
import com.prilevio.service.mvp.contract.UpkeepContract;
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean;
import com.prilevio.vehicleservice.net.rx.RxCallback;
import com.prilevio.vehicleservice.res.R;

public class UpkeepSetPresenter extends UpkeepContract.AbsUpkeepSetPresenter {

    @Override
    public void onStart() {

    }

    @Override
    public void getUpkeep(String vin) {
        // When offline, only a toast is shown and no request is made.
        if (!NetUtils.isConnected(CoreApp.getAppContext())) {
            mView.showCustomToast(CoreApp.getAppResources().getString(
                    R.string.network_error));
        } else {
            mRxManager.add(mModel
                    .getUpkeep(vin)
                    .subscribe(new RxCallback<RespUpkeepBean>() {
                        @Override
                        public void onSuccess(RespUpkeepBean result) {
                            mView.showUpkeepSuccess(result);
                        }

                        @Override
                        public void onFinished() {
                            mView.dismissLoading();
                        }
                    }));
        }
    }

    @Override
    public void setUpkeep(String vin, int upkeepMileage, int totalMileage) {
        if (!NetUtils.isConnected(CoreApp.getAppContext())) {
            mView.showCustomToast(CoreApp.getAppResources().getString(
                    R.string.network_error));
        } else {
            int mile = totalMileage - upkeepMileage;
            // Rejects an upkeep mileage above the total or more than 5000 below it. With a total
            // of 20000, an upkeep of 14000 gives 6000 and is rejected, while 16000 gives 4000 and
            // is accepted. With a total of 0 the 5000 check is off, but any positive upkeep still
            // fails as negative.
            if (mile < 0 || (mile > 5000 && totalMileage > 0)) {
                mView.showCustomToast("数字输入低于总里程的5000km");
            } else {
                // The loading dialog shows only after validation passed and is dismissed in
                // onFinished.
                mView.showLoading("正在设置里程数...");
                mRxManager.add(mModel
                        .setUpkeep(vin, upkeepMileage)
                        .subscribe(new RxCallback<RespUpkeepBean>() {
                            @Override
                            public void onSuccess(RespUpkeepBean result) {
                                mView.showCustomToast("设置成功");
                                mView.showUpkeepSuccess(result);
                            }

                            @Override
                            public void onFinished() {
                                mView.dismissLoading();
                            }
                        }));
            }
        }
    }
}
