/*
 * Fetches one page of driving-habit records for a driving type and time range from IUpkeepService,
 * as a cold Observable.
 */
package com.prilevio.service.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.service.api.IUpkeepService;
import com.prilevio.service.mvp.contract.UpkeepContract;
import com.prilevio.vehicleservice.mvp.bean.DrivingHabitListBean;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class DrivingDataListModel implements UpkeepContract.AbsGetDrivingDataListModel {
    @NotNull
    @Override
    public Observable<DrivingHabitListBean> listDrivingdata(String drivingTypeId, int pageNum,
                                                            int pageSize, String startTime,
                                                            String endTime) {
        // The fifth argument of listDrivingdata is always null here, so callers cannot set it.
        // pageNum, pageSize and the time bounds are passed through unchanged, with no range
        // checks.
        return RxService.createApi(IUpkeepService.class)
                .listDrivingdata("v1", drivingTypeId, pageNum, pageSize, null, startTime, endTime)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
