/*
 * Changes the user's owner number on the server. On success it stores the number in the cached
 * user info, shows a toast and notifies the view.
 */
package com.prilevio.user.mvp.presenter;

import android.text.TextUtils;

import com.prilevio.user.mvp.contract.UserAccountContract;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.net.rx.RxCallback;

public class UpdateOwnerPresenter extends UserAccountContract.AbsUpdateOwnerPresenter {

    @Override
    public void onStart() {

    }

    @Override
    public void updateOwnerNo(final String ownerNo) {
        // If mRxManager or mModel is null, the call returns silently, with no toast and no loading
        // message.
        if (mRxManager == null || mModel == null) return;
        // Only emptiness is checked, so any non-empty text is sent as the owner number.
        if (TextUtils.isEmpty(ownerNo)) {
            mView.showCustomToast("请输入车主号");
        } else {
            mView.showLoading("正在修改车主号...");
            mRxManager.add(mModel.updateOwnerNo(ownerNo)
                    .subscribe(new RxCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
                            // ownerNo is final so the callback can cache the value that was sent.
                            // With no cached user, only the toast and the view callback run.
                            if (userInfo != null) {
                                userInfo.setOwnerNumber(ownerNo);
                            }
                            mView.showCustomToast("修改车主号成功");
                            mView.onUpdateOwnerSuccess();
                        }

                        @Override
                        public void onFinished() {
                            mView.dismissLoading();
                        }
                    }));
        }
    }
}
