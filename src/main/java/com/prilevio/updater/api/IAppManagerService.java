/*
 * Retrofit declaration of the upgrade check: a form-encoded POST sending the installed version
 * code and app name, returning an Observable of a wrapped RespAppBean response.
 */
package com.prilevio.updater.api;

import com.prilevio.vehicleservice.mvp.bean.RespAppBean;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface IAppManagerService {

    @FormUrlEncoded
    @POST("/ownerapp/apkManage/checkApkVersion.app")
    Observable<HttpResponse<RespAppBean>> checkUpgrade(@Field("version") int appVersionCode,
                                                       @Field("appName") String appName);


}
