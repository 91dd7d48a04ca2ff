/*
 * Implements the login, registration, verification-code, password-reset and client-id registration
 * requests against IUserManagerApi. Each request composes RxUtil.rxSchedulerHelper and then
 * RxUtil.handleResult. Every call sends version "v1" except getVerificationCodeV2, which sends
 * "v2". Only login adds a device identifier, which it reads through the static getDeviceId using
 * the application context.
 */
package com.prilevio.user.mvp.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.prilevio.common.CoreApp;
import com.prilevio.common.data.net.RxService;
import com.prilevio.user.api.IUserManagerApi;
import com.prilevio.user.mvp.bean.UserBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import rx.Observable;

public class UserManagerModel implements UserManagerContract.IUserManagerModel {

    @Override
    public Observable<RespUserInfo> login(String loginId, String loginPwd) {
        // getDeviceId runs on the calling thread while login builds its arguments, before any
        // scheduler from rxSchedulerHelper applies.
        return RxService.createApi(IUserManagerApi.class)
                .login("v1", getDeviceId(CoreApp.getAppContext()), loginId, loginPwd)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<UserBean> register(String mobile, String loginPwd, String validationCode) {

        return RxService.createApi(IUserManagerApi.class)
                .register("v1", mobile, loginPwd, validationCode)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<Object> getVerificationCode(String mobile) {

        return RxService.createApi(IUserManagerApi.class)
                .getVerificationCode("v1",  mobile)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<Object> getVerificationCodeV2(String mobile, int type) {

        // Sends "v2" and an extra int type alongside the mobile number.
        return RxService.createApi(IUserManagerApi.class)
                .getVerificationCodeV2("v2", mobile, type)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }


    @Override
    public Observable<UserBean> resetPwd(String mobile, String loginPwd, String msgCode) {
        return RxService.createApi(IUserManagerApi.class)
                .resetPwd("v1", mobile, loginPwd, msgCode)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<Object> registClientId(String clientId) {
        // clientId is forwarded unchanged with version "v1".
        return RxService.createApi(IUserManagerApi.class)
                .registClientId("v1", clientId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * Returns the TelephonyManager's device id, or the string "unknown" when anything in the try
     * block throws. That includes a null service, which throws on the getDeviceId call.
     */
    public static String getDeviceId(Context ctx) {

        String imei = "unknown";
        try {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                ctx.getSystemService(Context.TELEPHONY_SERVICE);
            imei = mTelephonyManager.getDeviceId();
        } catch (Exception e) {
            // The exception is dropped on purpose: callers only ever see the
            // default set above.
        }

        return imei;
    }
}
