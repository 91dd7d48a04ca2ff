/*
 * Uploads a step count with its location to IUpkeepService.
 */
package com.prilevio.service.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.service.api.IUpkeepService;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.net.URLEncoder;

import rx.Observable;

public class UploadStepModel implements ServiceContract.AbsUploadStepModel {
    @Override
    public Observable<Object> uploadStep(int walkingQuantity, String location) {
        return RxService.createApi(IUpkeepService.class)
                .uploadStep("v1", walkingQuantity, URLEncoder.encode(location))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
