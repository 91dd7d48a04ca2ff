/*
 * Presenter for the login screen. It checks the input, calls mModel.login, and on success caches
 * the returned RespUserInfo in AppCacheManager and saves the entered account and password in the
 * "user" SharedPreferences before telling the view. The three-argument login does the work; the
 * two-argument form is the manual case. The presenter also registers the push client id with the
 * server and can store a new server base URL under JumpApplication's preference keys, after which
 * getVersion reports the address.
 */
package com.prilevio.user.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.prilevio.common.CoreApp;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.net.rx.RxCallback;

/**
 * 登录：成功后缓存用户并保存账号密码（启动页、登录页、推送服务读取）
 */
public class UserLoginPresenter extends UserManagerContract.AbsLoginPresenter {

    @Override
    public void onStart() {

    }

    @Override
    public void login(String loginId, String loginPwd) {
        // Manual login from the form, so prompts and the loading dialog are shown.
        login(loginId, loginPwd, false);
    }

    /**
     * replyLogin为true时是自动登录（启动页、注册后）：不提示，缺少账号密码时回调onVerifyFailed
     */
    @Override
    public void login(final String userId, final String pwd, final boolean replyLogin) {
        // Checks both fields before any network call. The toast names the first missing field, so
        // when both are empty it asks for the phone number.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(pwd)) {
            if (replyLogin) {
                mView.onVerifyFailed();
            } else {
                mView.showCustomToast(TextUtils.isEmpty(userId) ? "请输入手机号" : "请输入密码");
            }
            return;
        }
        if (!replyLogin) {
            // Silent auto-login shows no loading dialog; onFinished still calls dismissLoading in
            // both cases.
            mView.showLoading("正在登录...");
        }
        mRxManager.add(mModel.login(userId, pwd)
                .subscribe(new RxCallback<RespUserInfo>() {
                    @Override
                    public void onSuccess(RespUserInfo result) {
                        // The cache is updated before the view is notified, so screens opened from
                        // onLoginSuccess already see the new user.
                        AppCacheManager.get().setUserInfo(result);
                        // Credentials are saved only after a successful login, so a failed attempt
                        // never replaces the stored ones.
                        CoreApp.getAppContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                                .putString("userId", userId).putString("pwd", pwd).apply();
                        mView.onLoginSuccess(result);
                    }

                    @Override
                    public void onFailed(int status) {
                        mView.onLoginFailed();
                    }

                    @Override
                    public void onFinished() {
                        mView.dismissLoading();
                    }
                }));
    }

    /**
     * 当前服务器地址，显示在版本号后
     */
    @Override
    public String getVersion() {
        // The returned server address is what appears next to the version number.
        return JumpApplication.getInstance().setBaseUrl();
    }

    @Override
    public void onDestroy() {
        detachVM();
    }

    @Override
    public void registClientId(String id) {
        mRxManager.add(mModel.registClientId(id)
                .subscribe(new RxCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {

                    }
                }));
    }

    /**
     * 隐藏开关：密码框输入服务器地址（http://或https://开头）时切换服务器
     */
    @Override
    public boolean dispatcherServer(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        CoreApp.getAppContext().getSharedPreferences(JumpApplication.SP_SERVER, Context.MODE_PRIVATE).edit()
                .putString(JumpApplication.KEY_BASE_URL, url).apply();
        // Refreshes the version label so the newly stored server address is shown.
        mView.onShowVersion(getVersion());
        return true;
    }
}
