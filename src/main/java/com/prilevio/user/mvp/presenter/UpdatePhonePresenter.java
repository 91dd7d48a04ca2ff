/*
 * Changes the user's phone number in two steps: request an SMS code for the new number, then
 * submit the number with that code. Both steps reject an empty number, a number that fails
 * PHONE_CODE_PATTERN, and a number equal to mCurPhone, which setCurPhone must set first for that
 * check to apply. A successful code request starts a Handler countdown that reports the remaining
 * seconds to the view once per second. A successful update writes the new number, and any new
 * session ID, into the cached user info.
 */
package com.prilevio.user.mvp.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.prilevio.common.utils.LogUtil;
import com.prilevio.user.mvp.contract.UserAccountContract;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdatePhonePresenter extends UserAccountContract.AbsUpdatePhonePresenter {

    /**
     * Eleven digits: a 1, then 3, 4, 5, 7 or 8, then nine more digits. "13812345678" matches,
     * while "12812345678" and "1381234567" do not.
     */
    private static final String PHONE_CODE_PATTERN = "^1[34578]\\d{9}$";

    /**
     * While this is null, equals never matches, so the same-number check lets every valid number
     * through.
     */
    private String mCurPhone;

    public void setCurPhone(String phone) {
        this.mCurPhone = phone;
    }

    @Override
    public void onStart() {

    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter.
     */
    private Handler mTimerHandler = new Handler();
    private int mSecondsLeft = 60;
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: the first run gives 59 and schedules the next run one second later.
            // The view sees 59 down to 1. At 0 the counter resets to 60, the view gets 0, and no
            // further run is scheduled.
            mSecondsLeft--;
            if (mSecondsLeft == 0) {
                mSecondsLeft = 60;
                if (mView != null) {
                    mView.startInterval(0);
                }
                mTimerHandler.removeCallbacks(this);
            } else {
                mTimerHandler.postDelayed(this, 1000);
                if (mView != null) {
                    mView.startInterval(mSecondsLeft);
                }
            }
        }
    };

    @Override
    public void getPhoneCode(String phoneNo) {
        if (mRxManager == null || mModel == null) return;
        if (TextUtils.isEmpty(phoneNo)) {
            mView.showCustomToast("请输入手机号码");
        } else {
            Pattern p = Pattern.compile(PHONE_CODE_PATTERN);
            Matcher m = p.matcher(phoneNo);
            if (!m.matches()) {
                mView.showCustomToast("请输入正确的手机号码");
            } else if (phoneNo.equals(mCurPhone)) {
                mView.showCustomToast("该手机号与当前绑定的手机号相同");
            } else {
                mView.showLoading("正在获取验证码...");
                mRxManager.add(mModel.getPhoneCode(phoneNo)
                        .subscribe(new RxCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                mView.showCustomToast("验证码成功发送!请在手机查看验证码!");
                                // post queues the first tick with no delay, so the countdown
                                // starts at 59 without waiting a second.
                                mTimerHandler.post(mTimerRunnable);
                            }

                            @Override
                            public void onFinished() {
                                mView.dismissLoading();
                            }
                        }));
            }
        }
    }

    @Override
    public void updatePhoneNo(final String phoneNo, String code) {
        if (mRxManager == null || mModel == null) return;
        if (TextUtils.isEmpty(phoneNo)) {
            mView.showCustomToast("请输入手机号码");
        } else {
            Pattern p = Pattern.compile(PHONE_CODE_PATTERN);
            Matcher m = p.matcher(phoneNo);
            if (!m.matches()) {
                mView.showCustomToast("请输入正确的手机号码");
            } else if (phoneNo.equals(mCurPhone)) {
                mView.showCustomToast("该手机号与当前绑定手机号相同");
            } else {
                mView.showLoading("正在修改电话号码...");
                // code is sent as given, with no local check.
                mRxManager.add(mModel.updatePhoneNo(phoneNo, code)
                        .subscribe(new RxCallback<Map<String, String>>() {
                            @Override
                            public void onSuccess(Map<String, String> result) {
                                // 结果含会话ID，只记录键名
                                LogUtil.i(TAG, "result keys = " + (result != null ? result.keySet() : null));
                                RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
                                if (userInfo != null) {
                                    userInfo.setPhoneNumber(phoneNo);
                                    // The session ID is replaced only when the result has a
                                    // sessionId key. Otherwise the cached one is kept.
                                    if (result != null && result.containsKey("sessionId")) {
                                        userInfo.setSessionId(result.get("sessionId"));
                                    }
                                    // The updated object is passed back to setUserInfo after both
                                    // fields are set.
                                    AppCacheManager.get().setUserInfo(userInfo);
                                }
                                mView.showCustomToast("修改电话号码成功");
                                mView.onUpdatePhoneSuccess();
                            }

                            @Override
                            public void onFinished() {
                                mView.dismissLoading();
                            }
                        }));
            }
        }
    }
}
