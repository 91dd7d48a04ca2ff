/*
 * Fetches a summary of driving-habit data for a time range from IUpkeepService. It returns a cold
 * Observable that callers subscribe to.
 */
package com.prilevio.service.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.service.api.IUpkeepService;
import com.prilevio.service.mvp.bean.DrivingHabitBean;
import com.prilevio.service.mvp.contract.UpkeepContract;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class DrivingDataCountModel implements UpkeepContract.AbsGetDrivingDataCountModel {
    @NotNull
    @Override
    public Observable<DrivingHabitBean> getDrivingDataCount(String startTime, String endTime) {
        // Each call builds a fresh service proxy. The request is then passed through RxUtil's
        // scheduler transformer and then its result transformer, in that order.
        return RxService.createApi(IUpkeepService.class)
                .getDrivingdataCount("v1", startTime, endTime)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
