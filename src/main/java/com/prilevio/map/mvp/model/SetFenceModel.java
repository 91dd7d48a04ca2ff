/*
 * Issues geofence requests (list, create, update and delete) plus a car location lookup, each
 * returned as an Observable. Every method builds a new BaseApiService proxy through RxService and
 * applies RxUtil.rxSchedulerHelper followed by RxUtil.handleResult. All four fence calls pass the
 * literal "v1" as their first API argument. No fields are kept, so the calls carry no order
 * dependency.
 */
package com.prilevio.map.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.map.mvp.bean.RespCarLocation;
import com.prilevio.map.mvp.bean.RespFenceItemBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.map.net.BaseApiService;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.List;

import rx.Observable;

public class SetFenceModel implements LocationContract.AbsSetFenceModel {

    @Override
    public Observable<List<RespFenceItemBean>> getFence(String ownerVIN, String sn) {
        // Returns the fences for the owner VIN and sn as one emitted List.
        return RxService.createApi(BaseApiService.class)
                .getFence("v1", ownerVIN, sn)
                .compose(RxUtil.<List<RespFenceItemBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<RespFenceItemBean>>handleResult());
    }

    @Override
    public Observable<RespFenceItemBean> setFence(String ownerVIN, String sn, String zoneLongitude,
                                                  String zoneLatitute, int radius, String start, String end) {
        // Coordinates go as strings and radius as an int, all passed through unchanged along with
        // start and end.
        return RxService.createApi(BaseApiService.class)
                .setFence("v1", ownerVIN, sn, zoneLongitude, zoneLatitute, radius, start, end)
                .compose(RxUtil.<RespFenceItemBean>rxSchedulerHelper())
                .compose(RxUtil.<RespFenceItemBean>handleResult());
    }


    @Override
    public Observable<Object> updateFence(int zoneId, String zoneLongitude,
                                          String zoneLatitute, int radius, String start, String end, String sn) {
        // Update and delete identify a fence by zoneId rather than by owner VIN.
        return RxService.createApi(BaseApiService.class)
                .updateFence("v1", zoneId, zoneLongitude, zoneLatitute, radius, start, end, sn)
                .compose(RxUtil.<Object>rxSchedulerHelper())
                .compose(RxUtil.<Object>handleResult());
    }

    @Override
    public Observable<Object> deleteFence(int zoneId, String sn) {
        return RxService.createApi(BaseApiService.class)
                .deleteFence("v1", zoneId, sn)
                .compose(RxUtil.<Object>rxSchedulerHelper())
                .compose(RxUtil.<Object>handleResult());
    }

    @Override
    public Observable<RespCarLocation> getCarLocation(int type, String sn) {
        // Same request as GetAddressListModel.getCarLocation, and this call passes no version
        // string.
        return RxService.createApi(BaseApiService.class)
                .getCarLocation(type, sn)
                .compose(RxUtil.<RespCarLocation>rxSchedulerHelper())
                .compose(RxUtil.<RespCarLocation>handleResult());
    }
}
