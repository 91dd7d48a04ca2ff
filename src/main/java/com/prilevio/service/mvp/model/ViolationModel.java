/*
 * Queries traffic violations through IVioService. getList looks up a given car by plate, VIN,
 * engine number and city code. getOwnList fetches the history of the user's own car. Both return
 * lists of RespVioHistoryBean after RxUtil's scheduler and result transformers.
 */
package com.prilevio.service.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.service.api.IVioService;
import com.prilevio.service.mvp.bean.RespVioHistoryBean;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.net.URLEncoder;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class ViolationModel implements ServiceContract.IViolationModel {
    @NotNull
    @Override
    public Observable<List<RespVioHistoryBean>> getList(String carNo,
                                                        String vin,
                                                        String engineNo,
                                                        String cityCode) {
        return RxService.createApi(IVioService.class)
                .getViolationList("v2", URLEncoder.encode(carNo),
                        vin, engineNo, cityCode)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<List<RespVioHistoryBean>> getOwnList() {
        return RxService.createApi(IVioService.class)
                .getOneCarHistoryViolationList("v1", System.currentTimeMillis())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
