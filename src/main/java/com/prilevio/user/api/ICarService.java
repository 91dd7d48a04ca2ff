/*
 * Retrofit declarations for vehicle endpoints: the brand list, car series by brand, reading,
 * saving and updating a car's details, and binding a device to a car. Each returns an RxJava 1
 * Observable, and the relative paths resolve against the Retrofit base URL.
 */
package com.prilevio.user.api;

import com.prilevio.user.mvp.bean.RespCarBrandBean;
import com.prilevio.user.mvp.bean.RespCarModelBean;
import com.prilevio.vehicleservice.mvp.bean.RespCarBean;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ICarService {


    /**
     * Shares its path with getAllCarBrand. Here the reply is parsed into brand lists keyed by
     * string; getAllCarBrand hands back the raw body for the caller to parse.
     */
    @GET("comservice/car/listOfAllCarBrand.app")
    Observable<HttpResponse<Map<String, List<RespCarBrandBean>>>> getAllCarBrandGroups();

    @GET("comservice/car/listOfAllCarBrand.app")
    Observable<ResponseBody> getAllCarBrand();

    @GET("comservice/car/listOfAllCarSeriesByBrandId.app")
    Observable<HttpResponse<List<RespCarModelBean>>> getCarModelList(
            @Query("carBrandId") int carBrandId);

    /**
     * The version argument fills the {version} path segment.
     */
    @GET("ownerapp/carInfo/{version}/getCarInfoById.app")
    Observable<HttpResponse<RespCarBean>> getCarInfo(@Path("version") String version,
                                                     @Query("carId") int carId);

    /**
     * Each entry of the map is sent as its own form field.
     */
    @FormUrlEncoded
    @POST("ownerapp/carInfo/{version}/saveCarInfo.app")
    Observable<HttpResponse<Object>> saveCarInfo(
            @Path("version") String version,
            @FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("ownerapp/carInfo/{version}/updateCarInfo.app")
    Observable<HttpResponse<Object>> updateCarInfo(
            @Path("version") String version,
            @FieldMap Map<String, String> paramsMap);

    /**
     * Sends gsmn, originalSN and carId as three form fields, and the reply is a string map.
     */
    @FormUrlEncoded
    @POST("ownerapp/carInfo/{version}/saveSNInfo.app")
    Observable<HttpResponse<Map<String, String>>> bindDevice(
            @Path("version") String version,
            @Field("gsmn") String gsmn,
            @Field("originalSN") String originalSN,
            @Field("carId") int carId);


}
