/*
 * Fetches a driving-data summary for a start and end time through the model and hands the
 * resulting DrivingHabitBean to the view via showDrivingDataCount. Nothing is requested unless
 * both mRxManager and mModel are set.
 */
package com.prilevio.service.mvp.presenter;

import com.prilevio.service.mvp.bean.DrivingHabitBean;
import com.prilevio.service.mvp.contract.UpkeepContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;

public class DrivingDataCountPresenter extends UpkeepContract.AbsGetDrivingDataCountPresenter {
    @Override
    public void onStart() {
    }

    @Override
    public void getDrivingDataCount(String startTime, String endTime) {
        if (mRxManager == null || mModel == null)
            return;
        // The subscription is registered with mRxManager so that it is tracked there rather than
        // held by this presenter.
        mRxManager.add(mModel.getDrivingDataCount(startTime, endTime).subscribe(new RxCallback<DrivingHabitBean>() {
            @Override
            public void onSuccess(DrivingHabitBean drivingHabitBean) {
                mView.showDrivingDataCount(drivingHabitBean);
            }
        }));
    }
}
