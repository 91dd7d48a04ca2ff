/*
 * Retrofit declarations for the account side: verification codes, registration, login and logout,
 * password reset, client id registration, phone number change, avatar upload, the message list and
 * unread counts, and switches for each push message kind. Every method takes a version string that
 * fills the {version} path segment, and each returns an RxJava 1 Observable of HttpResponse.
 */
package com.prilevio.user.api;

import com.prilevio.user.mvp.bean.RespMsgBean;
import com.prilevio.user.mvp.bean.RespUnreadMsgBean;
import com.prilevio.user.mvp.bean.RespUploadHeadBean;
import com.prilevio.user.mvp.bean.UserBean;
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IUserManagerApi {

    /**
     * 获取手机验证码
     *
     * @param phoneNum
     * @return
     */
    @FormUrlEncoded
    @POST("ownerapp/user/{version}/getRegistCode.app")
    Observable<HttpResponse<Object>> getVerificationCode(@Path("version") String version,
                                                         @Field("phoneNumber") String phoneNum);

    /**
     * 获取手机验证码V2
     *
     * @param phoneNum
     * @return
     */
    @FormUrlEncoded
    @POST("ownerapp/user/{version}/getRegistCode.app")
    Observable<HttpResponse<Object>> getVerificationCodeV2(@Path("version") String version,
                                                           @Field("phoneNumber") String phoneNum,
                                                           @Field("type") int type);


    /**
     * 注册
     *
     * @return
     */
    @FormUrlEncoded
    @POST("ownerapp/user/{version}/regist.app")
    Observable<HttpResponse<UserBean>> register(@Path("version") String version,
                                                @Field("phoneNumber") String phoneNumber,
                                                @Field("password") String password,
                                                @Field("code") String code);


    /**
     * 更新ownerNumber
     *
     * @param ownerNumber
     * @return
     */
    @FormUrlEncoded
    @POST("ownerapp/user/{version}/updateOwnerNumerInfoByPhone.app")
    Observable<HttpResponse<Object>> updateOwnerNo(@Path("version") String version,
                                                   @Field("ownerNumber") String ownerNumber);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("ownerapp/user/{version}/resetPassword.app")
    Observable<HttpResponse<UserBean>> resetPwd(@Path("version") String version,
                                                @Field("phoneNumber") String phoneNumber,
                                                @Field("password") String password,
                                                @Field("code") String code);

    /**
     * 登录
     *
     * @param phoneNumber
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("ownerapp/user/{version}/login.app")
    Observable<HttpResponse<RespUserInfo>> login(@Path("version") String version,
                                                 @Field("deviceId") String deviceId,
                                                 @Field("phoneNumber") String phoneNumber,
                                                 @Field("password") String password);


    /**
     * 登出
     *
     * @return
     */
    @POST("ownerapp/user/{version}/loginOut.app")
    Observable<HttpResponse<RespUserInfo>> logout(@Path("version") String version);

    /**
     * 注册clientId
     */
    @FormUrlEncoded
    @POST("ownerapp/user/{version}/registCliendId.app")
    Observable<HttpResponse<Object>> registClientId(@Path("version") String version,
                                                    @Field("clientId") String clientId);

    /**
     * 获取消息列表
     *
     * @return
     */
    @POST("ownerapp/pushMessage/{version}/pushMessage.app")
    Observable<HttpResponse<List<RespMsgBean>>> getMsg(@Path("version") String version);


    /**
     * 获取未读消息
     */
    @GET("ownerapp/pushMessage/{version}/pushMsgCount.app")
    Observable<HttpResponse<RespUnreadMsgBean>> getUnread(@Path("version") String version);

    /**
     * 获取未读轨迹消息
     */
    @GET("ownerapp/pushMessage/{version}/pushPaceNoteMsgCount.app")
    Observable<HttpResponse<RespUnreadMsgBean>> getUnreadRoadBook(@Path("version") String version);


    /**
     * 获取保养信息
     *
     * @param ownerVIN
     * @return
     */
    @GET("/ownerapp/maintain/{version}/getCarMaintenance.app")
    Observable<HttpResponse<RespUpkeepBean>> getUpkeep(@Path("version") String version,
                                                       @Query("ownerVIN") String ownerVIN);

    /**
     * 修改手机号时发送验证码
     *
     * @param phoneNo
     * @return
     */
    @FormUrlEncoded
    @POST("ownerapp/user/{version}/sendUpdateOwnerPhoneNumberCode.app")
    Observable<HttpResponse<Object>> getPhoneCode(@Path("version") String version,
                                                  @Field("phoneNumber") String phoneNo);

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("ownerapp/user/{version}/saveUpdateOwnerPhoneNumberByCode.app")
    Observable<HttpResponse<Map<String, String>>> updatePhoneNo(@Path("version") String version,
                                                                @Field("phoneNumber") String newPhoneNo,
                                                                @Field("code") String code);

    /**
     * 上传头像
     *
     * @param partMap
     * @return
     */
    @Multipart
    @POST("/ownerapp/user/{version}/saveHeadPicture.app")
    Observable<HttpResponse<RespUploadHeadBean>> uploadPicture(@Path("version") String version,
                                                               @PartMap Map<String, RequestBody> partMap);

    /**
     * 获取推送设置状态
     *
     * @return
     */
    @POST("ownerapp/pushMessage/{version}/getAllMsgStatus.app")
    Observable<HttpResponse<Map<String, String>>> getAllStatus(@Path("version") String version);


    /**
     * 保养推送开关
     */
    @FormUrlEncoded
    @POST("ownerapp/pushMessage/{version}/pushMantainMsgControll.app")
    Observable<HttpResponse<Object>> pushUpkeepMsgControll(@Path("version") String version,
                                                           @Field("on_off") int on_off);

    /**
     * 违章推送开关
     */
    @FormUrlEncoded
    @POST("ownerapp/pushMessage/{version}/pushViolationMsgControll.app")
    Observable<HttpResponse<Object>> pushViolationMsgControll(@Path("version") String version,
                                                              @Field("on_off") int on_off);


    /**
     * 震动推送开关
     */
    @FormUrlEncoded
    @POST("ownerapp/pushMessage/{version}/pushShockMsgControll.app")
    Observable<HttpResponse<Object>> pushShockMsgControll(@Path("version") String version,
                                                          @Field("on_off") int on_off);

    /**
     * 电子围栏推送开关
     */
    @FormUrlEncoded
    @POST("ownerapp/pushMessage/{version}/pushZoneWarnMsgControll.app")
    Observable<HttpResponse<Object>> pushFenceMsgControll(@Path("version") String version,
                                                          @Field("on_off") int on_off);

    /**
     * 碰撞推送开关
     */
    @FormUrlEncoded
    @POST("ownerapp/pushMessage/{version}/pushImpactWarnMsgControll.app")
    Observable<HttpResponse<Object>> pushImpactWarnMsgControll(@Path("version") String version,
                                                               @Field("on_off") int on_off);

    /**
     * 轨迹推送开关
     */
    @FormUrlEncoded
    @POST("ownerapp/pushMessage/{version}/pushRoadBookMsgControll.app")
    Observable<HttpResponse<Object>> pushRoadBookMsgControll(@Path("version") String version,
                                                             @Field("on_off") int on_off);


}
