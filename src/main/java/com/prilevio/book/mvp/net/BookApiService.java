package com.prilevio.book.mvp.net;

import com.prilevio.book.mvp.bean.RespRoadBookDetailBean;
import com.prilevio.vehicleservice.mvp.bean.RespRoadBookBean;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints for trips. Each response is wrapped in HttpResponse, which the models unwrap
 * with RxUtil.handleResult. The version path segment is supplied per call, and both models pass
 * v1. pageNum, pageSize and roadbookId are sent exactly as given, with no checks here.
 */
public interface BookApiService {

    /**
     * 行程列表
     *
     * @param version    版本
     * @param pageNum    pageNum
     * @param pageSize   pageSize
     * @param ownerVIN   车主标识
     * @param sn         盒子唯一编号
     * @param friendType 关系类型 0车主、1关注的车主
     * @return RespRoadBookBean
     */
    @GET("ownerapp/roadbook/{version}/listOfRoadBook.app")
    Observable<HttpResponse<RespRoadBookBean>> listOfRoadBook(@Path("version") String version,
                                                              @Query("pageNum") int pageNum,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("ownerVIN") String ownerVIN,
                                                              @Query("sn") String sn,
                                                              @Query("friendType") int friendType);

    /**
     * 行程点信息
     *
     * @param version    版本
     * @param roadbookId 行程详情ID
     * @return RespRoadBookDetailBean
     */
    @GET("ownerapp/roadbook/{version}/getRoadBookInfo.app")
    Observable<HttpResponse<List<RespRoadBookDetailBean>>> getRoadBookInfo(@Path("version") String version,
                                                                           @Query("roadbookId") long roadbookId
    );
}
