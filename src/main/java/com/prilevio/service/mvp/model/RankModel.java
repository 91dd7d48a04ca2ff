/*
 * Fetches three ranking metrics from IUpkeepService: step count, mileage and braking. For each
 * metric there is one call for the user's own value and one for a ranking list. The list calls
 * take a type and a location and pass them through unchanged. Every call builds a fresh proxy and
 * composes RxUtil's scheduler transformer before its result transformer.
 */
package com.prilevio.service.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.service.api.IUpkeepService;
import com.prilevio.service.mvp.bean.RespBrakeBean;
import com.prilevio.service.mvp.bean.RespMileageBean;
import com.prilevio.service.mvp.bean.RespStepNumBean;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class RankModel implements ServiceContract.AbsRankModel {
    @NotNull
    @Override
    public Observable<RespStepNumBean> getStepNum() {
        return RxService.createApi(IUpkeepService.class)
                .getStepNum("v1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<List<RespStepNumBean>> getStepNumList(int type, String location) {
        // The type and location are sent as given. Unlike UploadStepModel, this code does not
        // URL-encode the location.
        return RxService.createApi(IUpkeepService.class)
                .getStepNumList("v1", type, location)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<RespMileageBean> getMileage() {
        return RxService.createApi(IUpkeepService.class)
                .getMileage("v1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<List<RespMileageBean>> getMileageList(int type, String location) {
        return RxService.createApi(IUpkeepService.class)
                .getMileageList("v1", type, location)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<RespBrakeBean> getBrake() {
        // Braking follows the same single-value and list pair as steps and mileage. Only the
        // endpoint and bean type differ.
        return RxService.createApi(IUpkeepService.class)
                .getBrake("v1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<List<RespBrakeBean>> getBrakeList(int type, String location) {
        return RxService.createApi(IUpkeepService.class)
                .getBrakeList("v1", type, location)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
