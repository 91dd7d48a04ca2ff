/*
 * Requests one page of driving records of a given type within a time range from the model, and
 * passes the resulting DrivingHabitListBean to the view through showDrivingDataList. The call is
 * skipped when mRxManager or mModel is missing.
 */
package com.prilevio.service.mvp.presenter;

import com.prilevio.service.mvp.contract.UpkeepContract;
import com.prilevio.vehicleservice.mvp.bean.DrivingHabitListBean;
import com.prilevio.vehicleservice.net.rx.RxCallback;

public class DrivingDataListPresenter  extends UpkeepContract.AbsGetDrivingDataListPresenter  {
    @Override
    public void onStart() {
    }

    @Override
    public void listDrivingdata(String drivingTypeId, int pageNum, int pageSize, String startTime, String endTime) {
        if (mRxManager == null || mModel == null)
            return;
        // The page number and page size are forwarded unchanged, and the subscription is kept in
        // mRxManager.
        mRxManager.add(mModel.listDrivingdata(drivingTypeId,pageNum,pageSize,startTime,endTime).subscribe(new RxCallback<DrivingHabitListBean>() {
            @Override
            public void onSuccess(DrivingHabitListBean drivingHabitListBean) {
                mView.showDrivingDataList(drivingHabitListBean);
            }
        }));
    }
}
