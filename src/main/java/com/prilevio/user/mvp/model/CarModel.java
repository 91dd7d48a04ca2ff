/*
 * Saves, updates and loads a car record over ICarService. Each call uses API version "v1" and the
 * same two RxUtil transformers in the same order. Save and update first flatten the RespCarBean
 * into a String map with RxService.getValueMap, so both send the same field set and differ only in
 * the service method they call.
 */
package com.prilevio.user.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.user.api.ICarService;
import com.prilevio.user.mvp.contract.CarManagerContract;
import com.prilevio.vehicleservice.mvp.bean.RespCarBean;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class CarModel implements CarManagerContract.ICarModel {


    @NotNull
    @Override
    public Observable<Object> saveCarInfo(RespCarBean carBean) {
        Map<String, String> valueMap = RxService.getValueMap(carBean);
        return RxService.createApi(ICarService.class)
                .saveCarInfo("v1", valueMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<Object> updateCarInfo(RespCarBean carBean) {
        Map<String, String> valueMap = RxService.getValueMap(carBean);
        return RxService.createApi(ICarService.class)
                .updateCarInfo("v1", valueMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<RespCarBean> getCarInfo(int carId) {
        // Loading sends only the carId, with no value map.
        return RxService.createApi(ICarService.class)
                .getCarInfo("v1", carId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
