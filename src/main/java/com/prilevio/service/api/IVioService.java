/*
 * Retrofit declarations for two violation lookups. Each returns a list of RespVioHistoryBean
 * inside HttpResponse on an RxJava 1 Observable, which sends nothing until it is subscribed.
 */
package com.prilevio.service.api;

import com.prilevio.service.mvp.bean.RespVioHistoryBean;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Module-name Service
 * @Package-name com.prilevio.service.api
 */

public interface IVioService {

    @GET("ownerapp/violation/{version}/getViolationIndependence.app")
    Observable<HttpResponse<List<RespVioHistoryBean>>> getViolationList(@Path("version") String version,
                                                                        @Query("plateNumber") String plateNumber,
                                                                        @Query("classno") String classNo,
                                                                        @Query("engno") String engNo,
                                                                        @Query("city_code") String cityCode);

    /**
     * time is passed through as a long query value, and this interface does not fix its unit.
     */
    @GET("ownerapp/violation/{version}/getOneCarHistoryViolations.app")
    Observable<HttpResponse<List<RespVioHistoryBean>>> getOneCarHistoryViolationList(@Path("version") String version,
                                                                                    @Query("time") long time);
}
