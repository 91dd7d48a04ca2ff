package com.prilevio.map.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.map.mvp.bean.RespTraceDataBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.map.net.BaseApiService;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import rx.Observable;

/**
 * Loads trace data for vin and sn over the startTime to endTime window; all four
 * strings reach the API as given.
 */
public class RiskMapDataModel implements LocationContract.RiskMapDataModel {

    @Override
    public Observable<RespTraceDataBean> getTrailData(String vin, String sn,
                                                      String startTime, String endTime) {
        return RxService.createApi(BaseApiService.class)
                .getTrailData(vin, sn, startTime, endTime)
                .compose(RxUtil.<RespTraceDataBean>rxSchedulerHelper())
                .compose(RxUtil.<RespTraceDataBean>handleResult());
    }
}
