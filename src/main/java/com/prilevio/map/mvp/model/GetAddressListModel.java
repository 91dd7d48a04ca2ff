/*
 * Produces Observables for a car's reported location and a city's weather through a BaseApiService
 * proxy that RxService builds for each call. Both responses pass through RxUtil.rxSchedulerHelper
 * and then RxUtil.handleResult, and the class keeps no state between calls.
 */
package com.prilevio.map.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.map.mvp.bean.RespCarLocation;
import com.prilevio.map.mvp.bean.RespCityWeatherBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.map.net.BaseApiService;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;

public class GetAddressListModel implements LocationContract.GetAddressModel {
    @Override
    public Observable<RespCarLocation> getCarLocation(int type, String sn) {
        // type and sn reach the API unchanged, and a new service proxy is created on every call.
        return RxService.createApi(BaseApiService.class)
                .getCarLocation(type, sn)
                .compose(RxUtil.<RespCarLocation>rxSchedulerHelper())
                .compose(RxUtil.<RespCarLocation>handleResult());
    }

    @Override
    public Observable<RespCityWeatherBean> getCityWeather(String cityName) {
        // Stays null only if encoding throws, which UTF-8, a required JVM charset, rules out;
        // any other exception, such as a null city name, reaches the caller.
        Observable<RespCityWeatherBean> listObservable = null;
        try {
            // The name is URL-encoded as UTF-8 before the request, so "New Town" is sent as
            // "New+Town" and non-ASCII characters become %XX byte escapes.
            String city = URLEncoder.encode(cityName, "utf-8");
            listObservable = RxService.createApi(BaseApiService.class)
                    .getCityWeather("v1", city)
                    .compose(RxUtil.<RespCityWeatherBean>rxSchedulerHelper())
                    .compose(RxUtil.<RespCityWeatherBean>handleResult());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return listObservable;
    }

}
