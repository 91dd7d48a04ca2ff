package com.prilevio.service.api;

import com.prilevio.service.mvp.bean.DrivingHabitBean;
import com.prilevio.service.mvp.bean.RespBrakeBean;
import com.prilevio.service.mvp.bean.RespMileageBean;
import com.prilevio.service.mvp.bean.RespStepNumBean;
import com.prilevio.vehicleservice.mvp.bean.DrivingHabitListBean;
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Module-name Service
 * @Package-name com.prilevio.service.api
 */

public interface IUpkeepService {
    /**
     * 获取保养信息
     */
    @GET("/ownerapp/maintain/{version}/getCarMaintenance.app")
    Observable<HttpResponse<RespUpkeepBean>> getUpkeep(@Path("version") String version,
                                                       @Query("ownerVIN") String ownerVIN);

    /**
     * 设置保养信息
     */
    @FormUrlEncoded
    @POST("ownerapp/maintain/{version}/updateCarMaintenance.app")
    Observable<HttpResponse<RespUpkeepBean>> setUpkeep(@Path("version") String version,
                                                       @Field("ownerVIN") String ownerVIN,
                                                       @Field("mainMileage") int mainMileage);

    /**
     * 获取保养统计信息
     */
    @FormUrlEncoded
    @POST("ownerapp/maintain/{version}/getCarMaintenanceCount.app")
    Observable<HttpResponse<RespUpkeepBean>> getUpkeepResult(@Path("version") String version,
                                                             @FieldMap Map<String, String> map);

    /**
     * 获取行驶数据
     */
    @GET("ownerapp/carcount/{version}/getMileageRankByVIN.app")
    Observable<HttpResponse<RespMileageBean>> getMileage(@Path("version") String version);

    /**
     * 获取行驶数据列表
     */
    @GET("ownerapp/carcount/{version}/listOfMileageRank.app")
    Observable<HttpResponse<List<RespMileageBean>>> getMileageList(@Path("version") String version,
                                                                   @Query("type") int type,
                                                                   @Query("location") String location);

    /**
     * 获取步数数据
     */
    @GET("ownerapp/carcount/{version}/getWalkByVIN.app")
    Observable<HttpResponse<RespStepNumBean>> getStepNum(@Path("version") String version);

    /**
     * 获取步数数据列表
     */
    @GET("ownerapp/carcount/{version}/listOfWalkRank.app")
    Observable<HttpResponse<List<RespStepNumBean>>> getStepNumList(@Path("version") String version,
                                                                   @Query("type") int type,
                                                                   @Query("location") String location);

    /**
     * 上传步数
     */
    @FormUrlEncoded
    @POST("ownerapp/carcount/{version}/saveSnWalk.app")
    Observable<HttpResponse<Object>> uploadStep(@Path("version") String version,
                                                @Field("walkingQuantity") int stepNum,
                                                @Field("location") String location);

    /**
     * 获取急刹车等数据
     */
    @GET("ownerapp/drivingdata/{version}/getDrivingdataCount.app")
    Observable<HttpResponse<DrivingHabitBean>> getDrivingdataCount(@Path("version") String version,
                                                                   @Query("startTime") String startTime,
                                                                   @Query("endTime") String endTime);


    /**
     * 获取急刹车
     */
    @GET("ownerapp/carcount/{version}/getBrakeRankByVIN.app")
    Observable<HttpResponse<RespBrakeBean>> getBrake(@Path("version") String version);

    /**
     * 获取急刹车列表
     */
    @GET("ownerapp/carcount/{version}/listOfBrakeRank.app")
    Observable<HttpResponse<List<RespBrakeBean>>> getBrakeList(@Path("version") String version,
                                                               @Query("type") int type,
                                                               @Query("location") String location);


    /**
     * 获取驾驶习惯列表数据
     */
    @GET("ownerapp/drivingdata/{version}/listDrivingdata.app")
    Observable<HttpResponse<DrivingHabitListBean>> listDrivingdata(@Path("version") String version,
                                                                   @Query("drivingTypeId") String drivingTypeId,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("keyWord") String keyWord,
                                                                   @Query("startTime") String startTime,
                                                                   @Query("endTime") String endTime);

}
