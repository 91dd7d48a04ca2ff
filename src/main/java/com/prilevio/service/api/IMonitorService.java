/*
 * Retrofit declarations for the monitor endpoints: listing photo URLs, reading the remaining photo
 * count, triggering a remote capture, downloading photos and fetching car count data. Each
 * versioned path fills {version} from the first argument, and JSON results arrive wrapped in
 * HttpResponse on an RxJava 1 Observable, so no request goes out until a caller subscribes.
 */
package com.prilevio.service.api;

import com.prilevio.service.mvp.bean.RespMonitorDataBean;
import com.prilevio.service.mvp.bean.RespMonitorPhotoBean;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * @Module-name Service
 * @Package-name com.prilevio.service.api
 */

public interface IMonitorService {

    /**
     * photoCount is sent as a query parameter, and the matching photo beans come back as a list
     * inside the response wrapper.
     */
    @GET("ownerapp/carInfo/{version}/getPhotoUrls.app")
    Observable<HttpResponse<List<RespMonitorPhotoBean>>> getPhotoUrls(
            @Path("version") String version,
            @Query("photoCount") int photoCount);

    /**
     * The counts come back as a map from string keys to integers.
     */
    @GET("ownerapp/carInfo/{version}/getPhotoResidueCount.app")
    Observable<HttpResponse<Map<String, Integer>>> getRemainCount(@Path("version") String version);

    /**
     * All four capture settings go out as integer query parameters, and the reply body is left
     * untyped as Object.
     */
    @GET("ownerapp/carInfo/{version}/takePhoto.app")
    Observable<HttpResponse<Object>> takePhoto(@Path("version") String version,
                                               @Query("takePasswary") int takePasswary,//访问密码
                                               @Query("photoQuality") int photoQuality,//照片质量
                                               @Query("takeCount") int takeCount,//抓拍次数
                                               @Query("takeInterval") int takeInterval);//抓拍时间间隔

    @GET
    @Streaming
    Observable<ResponseBody> downloadPhoto(@Url String imageUrl);

    @GET("ownerapp/monitor/{version}/getCarCountInfo.app")
    Observable<HttpResponse<RespMonitorDataBean>> getCarCountInfo(@Path("version") String version,
                                                                  @Query("sn") String sn,
                                                                  @Query("ownerVIN") String vin);

    /**
     * This fixed relative path is resolved against the client's base URL and streamed in the same
     * way as the other download.
     */
    @GET("image/pic071/zcs000001010/zcs000001010_598A4854_06CA3AB8_01571F10_00_0000_5.jpg")
    @Streaming
    Observable<ResponseBody> downloadPhoto();
}
