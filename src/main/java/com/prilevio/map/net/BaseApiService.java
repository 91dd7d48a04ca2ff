/*
 * Retrofit declaration of the map module's HTTP calls, each returning an RxJava 1 Observable that
 * emits the parsed reply. Fence and weather endpoints put a version string into the {version} path
 * segment. POST forms send @Field values and GETs send @Query values. Most replies arrive wrapped
 * in HttpResponse, while the two location lookups return the bean directly. The key strings in the
 * annotations are the wire names the server reads, so they must not change when Java parameters
 * are renamed.
 */
package com.prilevio.map.net;

import com.prilevio.map.mvp.bean.RespCarLocation;
import com.prilevio.map.mvp.bean.RespCityWeatherBean;
import com.prilevio.map.mvp.bean.RespFenceItemBean;
import com.prilevio.map.mvp.bean.RespLocationResultBean;
import com.prilevio.map.mvp.bean.RespTraceDataBean;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface BaseApiService {

    /**
     * An empty relative URL makes Retrofit POST to the base URL itself, with no parameters.
     */
    @POST("")
    Observable<RespLocationResultBean> getLngLat();

    /**
     * Every request parameter comes from the map and is sent as a URL query parameter, even though
     * the method is POST.
     */
    @POST("v2/")
    Observable<RespLocationResultBean> getAddress(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("ownerapp/user/{version}/getCurrentCityWeather.app")
    Observable<HttpResponse<RespCityWeatherBean>> getCityWeather(@Path("version") String version,
                                                                 @Field("cityName") String cityName);

    /**
     * Creates a fence for one vehicle; coordinates travel as strings, the radius as an int, and
     * the reply carries the saved fence.
     */
    @FormUrlEncoded
    @POST("ownerapp/monitor/{version}/saveZoneInfo.app")
    Observable<HttpResponse<RespFenceItemBean>> setFence(@Path("version") String version,
                                                         @Field("ownerVIN") String vin,
                                                         @Field("sn") String sn,
                                                         @Field("zoneLongitude") String lng,
                                                         @Field("zoneLatitute") String lat,
                                                         @Field("radius") int radius,
                                                         @Field("start") String start,
                                                         @Field("end") String end);

    /**
     * Once a fence exists it is addressed by zoneId, so update and delete never send the VIN.
     */
    @FormUrlEncoded
    @POST("ownerapp/monitor/{version}/updateZoneInfo.app")
    Observable<HttpResponse<Object>> updateFence(@Path("version") String version,
                                                 @Field("zoneId") int zoneId,
                                                 @Field("zoneLongitude") String lng,
                                                 @Field("zoneLatitute") String lat,
                                                 @Field("radius") int radius,
                                                 @Field("start") String start,
                                                 @Field("end") String end,
                                                 @Field("sn") String sn);

    /**
     * Lists the fences for one VIN and sn; the reply is a list inside HttpResponse.
     */
    @GET("ownerapp/monitor/{version}/listOfZone.app")
    Observable<HttpResponse<List<RespFenceItemBean>>> getFence(@Path("version") String version,
                                                               @Query("ownerVIN") String vin,
                                                               @Query("sn") String sn);

    @FormUrlEncoded
    @POST("ownerapp/monitor/{version}/deleteZoneInfo.app")
    Observable<HttpResponse<Object>> deleteFence(@Path("version") String version,
                                                 @Field("zoneId") int zoneId,
                                                 @Field("sn") String sn);


    /**
     * Unlike the fence calls, the trail endpoints have no version path segment.
     */
    @GET("comservice/trail/getCarLocation.app")
    Observable<HttpResponse<RespCarLocation>> getCarLocation(@Query("typeId") int typeId,
                                                             @Query("sn") String sn);

    @GET("comservice/trail/listOfTrails.app")
    Observable<HttpResponse<RespTraceDataBean>> getTrailData(@Query("vin") String vin,
                                                             @Query("sin") String sin,
                                                             @Query("start") String startTime,
                                                             @Query("end") String endTime);

}
