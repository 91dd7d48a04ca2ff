/*
 * Sends upkeep requests to IUpkeepService. calcUpkeep flattens an UpkeepBean into string
 * parameters. setUpkeep records a mileage for a VIN, and getUpkeep reads the stored result for a
 * VIN. All three calls return RespUpkeepBean through RxUtil's scheduler and result transformers.
 */
package com.prilevio.service.mvp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilevio.common.data.net.RxService;
import com.prilevio.service.api.IUpkeepService;
import com.prilevio.service.mvp.bean.UpkeepBean;
import com.prilevio.service.mvp.contract.UpkeepContract;
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;

public class UpkeepModel implements UpkeepContract.IUpkeepModel {

    @Override
    public Observable<RespUpkeepBean>
    calcUpkeep(@Nullable UpkeepBean upkeep) {
        Gson gson = new Gson();
        // bean -> json -> map, sent as request parameters
        Map<String, String> map = gson.fromJson(
                gson.toJson(upkeep),
                new TypeToken<Map<String, String>>() {
                }.getType());
        return RxService.createApi(IUpkeepService.class)
                .getUpkeepResult("v1", map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<RespUpkeepBean> setUpkeep(String vin, int mileage) {
        // The mileage goes through as a plain int, with no check for negative values.
        return RxService.createApi(IUpkeepService.class)
                .setUpkeep("v1", vin, mileage)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<RespUpkeepBean> getUpkeep(String vin) {
        return RxService.createApi(IUpkeepService.class)
                .getUpkeep("v1", vin)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
