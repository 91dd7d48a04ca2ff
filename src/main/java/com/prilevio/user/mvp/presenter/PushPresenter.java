/*
 * Sends on/off states for six push settings to the server, reads all of their current states, and
 * fetches upkeep data for a VIN. Every setter follows the same pattern: nothing happens on
 * success. On failure it calls the matching ...Failed method on the view with !on, the opposite of
 * the requested state. Every request is added to mRxManager.
 */
package com.prilevio.user.mvp.presenter;

import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import java.util.Map;

public class PushPresenter extends UserManagerContract.AbsPushPresenter {
    @Override
    public void onStart() {

    }

    @Override
    public void setViolation(final boolean on) {
        // on is final because the anonymous callback reads it after this method returns.
        mRxManager.add(mModel.setViolation(on).subscribe(new RxCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailed(int status) {
                // Example: a failed setViolation(true) calls setViolationFailed(false).
                mView.setViolationFailed(!on);
            }

            @Override
            public void onFinished() {
                mView.dismissLoading();
            }
        }));
    }

    @Override
    public void setFence(final boolean on) {
        mRxManager.add(mModel.setFence(on).subscribe(new RxCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailed(int status) {
                mView.setFenceFailed(!on);
            }

            @Override
            public void onFinished() {
                mView.dismissLoading();
            }
        }));
    }

    @Override
    public void setVibration(final boolean on) {
        mRxManager.add(mModel.setVibration(on).subscribe(new RxCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailed(int status) {
                mView.setVibrationFailed(!on);
            }

            @Override
            public void onFinished() {
                mView.dismissLoading();
            }
        }));
    }

    @Override
    public void setUpkeep(final boolean on) {
        mRxManager.add(mModel.setUpkeep(on).subscribe(new RxCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailed(int status) {
                mView.setUpkeepFailed(!on);
            }

            @Override
            public void onFinished() {
                mView.dismissLoading();
            }
        }));
    }

    @Override
    public void setCollisionWarn(final boolean on) {
        mRxManager.add(mModel.setCollisionWarn(on).subscribe(new RxCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailed(int status) {
                mView.setCollisionWarnFailed(!on);
            }

            @Override
            public void onFinished() {
                mView.dismissLoading();
            }
        }));
    }

    @Override
    public void setRoadBook(final boolean on) {
        mRxManager.add(mModel.setRoadBook(on).subscribe(new RxCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailed(int status) {
                mView.setRoadBookFailed(!on);
            }

            @Override
            public void onFinished() {
                mView.dismissLoading();
            }
        }));
    }

    @Override
    public void getAllStatus() {
        // The status map is passed to the view unchanged, with no null check, and no loading
        // message is shown for this request.
        mRxManager.add(mModel.getAllStatus()
                .subscribe(new RxCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        mView.showAllStatus(result);
                    }

                }));
    }


    @Override
    public void getUpkeep(String vin) {
        // Unlike the setters and getAllStatus, this request shows a loading message first, which
        // onFinished dismisses.
        mView.showLoading("正在加载");
        mRxManager.add(mModel.getUpkeep(vin)
                .subscribe(new RxCallback<RespUpkeepBean>() {
                    @Override
                    public void onSuccess(RespUpkeepBean result) {
                        mView.showUpkeepSuccess(result);
                    }

                    @Override
                    public void onFinished() {
                        mView.dismissLoading();
                    }
                }));
    }


}
