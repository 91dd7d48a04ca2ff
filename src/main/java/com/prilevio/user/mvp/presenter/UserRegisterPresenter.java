/*
 * Presenter for registration, password reset and verification-code requests. register and reset
 * first run check, which shows a toast and stops at the first failing field. A successful code
 * request starts a one-second countdown: mTimerRunnable runs on mTimerHandler and shares
 * mSecondsLeft. stopInterval cancels the countdown and sets the count back to 60.
 */
package com.prilevio.user.mvp.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.prilevio.user.mvp.bean.UserBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import java.util.regex.Pattern;

import rx.Observable;

/**
 * 注册、重置密码、获取验证码（60秒倒计时）
 */
public class UserRegisterPresenter extends UserManagerContract.AbsRegisterPresenter {

    /**
     * Eleven digits, starting with 1, with a second digit of 3, 4, 5, 7 or 8. 13812345678 matches;
     * 16812345678 and 1381234567 do not.
     */
    private static final String PHONE_CODE_PATTERN = "^1[34578]\\d{9}$";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, and
     * every tick runs there; that thread must have a Looper.
     */
    private Handler mTimerHandler = new Handler();
    /**
     * Seconds left in the countdown; set back to 60 when it reaches zero and in stopInterval.
     */
    private int mSecondsLeft = 60;
    /**
     * requestCode first shows 60. Each run then decreases the count, so the view sees 59 down to 1
     * a second apart, then 0. At 0 nothing is posted again and the count is already back at 60 for
     * the next request.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft == 0) {
                mSecondsLeft = 60;
                // Ticks keep firing on the Handler whatever happens to the view, so mView is
                // checked for null before each call.
                if (mView != null) {
                    mView.startInterval(0);
                }
            } else {
                mTimerHandler.postDelayed(this, 1000);
                if (mView != null) {
                    mView.startInterval(mSecondsLeft);
                }
            }
        }
    };

    @Override
    public void onStart() {

    }

    @Override
    public void register(UserBean params) {
        if (check(params)) {
            mView.showLoading("正在注册...");
            mRxManager.add(mModel.register(params.getUsername(), params.getPassword(), params.getCode())
                    .subscribe(new RxCallback<UserBean>() {
                        @Override
                        public void onSuccess(UserBean result) {
                            mView.showCustomToast("注册成功");
                            mView.onRegisterSuccess(result);
                        }

                        @Override
                        public void onFinished() {
                            mView.dismissLoading();
                        }
                    }));
        }
    }

    @Override
    public void reset(UserBean params) {
        if (check(params)) {
            mView.showLoading("正在重置密码...");
            mRxManager.add(mModel.resetPwd(params.getUsername(), params.getPassword(), params.getCode())
                    .subscribe(new RxCallback<UserBean>() {
                        @Override
                        public void onSuccess(UserBean result) {
                            mView.showCustomToast("密码重置成功");
                            mView.onResetSuccess();
                        }

                        @Override
                        public void onFinished() {
                            mView.dismissLoading();
                        }
                    }));
        }
    }

    @Override
    public void stopInterval() {
        // Removing the queued callback is what actually stops the countdown; otherwise the pending
        // tick would keep posting itself again.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mSecondsLeft = 60;
    }

    @Override
    public void getCode(String phone) {
        if (checkPhone(phone)) {
            requestCode(mModel.getVerificationCode(phone));
        }
    }

    @Override
    public void getCodeV2(String phone, int type) {
        if (checkPhone(phone)) {
            requestCode(mModel.getVerificationCodeV2(phone, type));
        }
    }

    /**
     * 发送成功后开始倒计时，每秒回调startInterval，到0时按钮恢复
     */
    private void requestCode(Observable<Object> request) {
        mView.showLoading("正在获取验证码...");
        mRxManager.add(request.subscribe(new RxCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                mView.showCustomToast("验证码成功发送!请在手机查看验证码!");
                // Cancels any running countdown first. Otherwise a second request would start a
                // second chain of ticks on the same counter, and it would drop by two each second.
                stopInterval();
                mView.startInterval(mSecondsLeft);
                // The first tick comes one second later; the startInterval call just before it
                // already shows the full count.
                mTimerHandler.postDelayed(mTimerRunnable, 1000);
            }

            @Override
            public void onFinished() {
                mView.dismissLoading();
            }
        }));
    }

    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            mView.showCustomToast("请输入手机号码");
            return false;
        }
        // Pattern.matches compiles the pattern on each call and needs the whole string to match,
        // not just part of it.
        if (!Pattern.matches(PHONE_CODE_PATTERN, phone)) {
            mView.showCustomToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private boolean check(UserBean params) {
        // The order of checks decides which single toast the user sees: phone, then password, then
        // confirmation, then code.
        if (!checkPhone(params.getUsername())) {
            return false;
        }
        if (TextUtils.isEmpty(params.getPassword())) {
            mView.showCustomToast("请输入密码");
            return false;
        }
        // The password is known to be non-empty here, so calling equals on it cannot throw; a null
        // confirmation just compares unequal.
        if (!params.getPassword().equals(params.getPwdConfirm())) {
            mView.showCustomToast("两次输入的密码不一致");
            return false;
        }
        if (TextUtils.isEmpty(params.getCode())) {
            mView.showCustomToast("请输入验证码");
            return false;
        }
        return true;
    }
}
