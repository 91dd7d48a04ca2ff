package com.prilevio.user.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.user.api.ICarService;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.Map;

import rx.Observable;

public class DeviceModel implements UserManagerContract.IDeviceModel {


    @Override
    public Observable<Map<String, String>> bindDevice(String gsm, String originalSN, int carId) {

        // gsm, originalSN and carId are sent unchanged with version "v1"; the result is typed as a
        // String map.
        return RxService.createApi(ICarService.class)
                .bindDevice("v1", gsm, originalSN, carId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
