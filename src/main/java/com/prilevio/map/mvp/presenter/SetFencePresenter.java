/*
 * Drives the geofence screen: each public method starts one request through mModel and reports the
 * result to mView. Every subscription is added to mRxManager, and replies come back through
 * RxCallback's onSuccess, which forwards the bean to a matching mView method such as showFence or
 * setFenceSuccess. Only getFence checks connectivity before calling the model; the other methods
 * go straight to mModel.
 */
package com.prilevio.map.mvp.presenter;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.common.utils.NetUtils;
import com.prilevio.map.mvp.bean.RespCarLocation;
import com.prilevio.map.mvp.bean.RespFenceItemBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;
import com.prilevio.vehicleservice.res.R;

import java.util.List;

public class SetFencePresenter extends LocationContract.AbsSetFencePresenter {
    @Override
    public void onStart() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getFence(String vin, String sn) {
        // The toast branch needs both no network and a non-null mView, so when offline with a null
        // mView the request is still made.
        if (!NetUtils.isConnected(CoreApp.getAppContext()) && mView != null) {
            mView.showCustomToast(CoreApp.getAppResources()
                    .getString(R.string.network_error));
        } else {
            mRxManager.add(mModel.getFence(vin, sn)
                    .subscribe(new RxCallback<List<RespFenceItemBean>>() {
                        @Override
                        public void onSuccess(List<RespFenceItemBean> respFenceItemBeen) {
                            // The whole list, empty or not, is handed to the view unchanged.
                            mView.showFence(respFenceItemBeen);
                        }

                        @Override
                        public void onFailed(int code) {
                            // Only code -2 is reported, with a toast about a weak vehicle-device
                            // signal; any other failure code shows nothing here.
                            if (code == -2) {
                                mView.showCustomToast("车载设备信号弱，连接失败");
                            }
                        }
                    }));
        }
    }

    @Override
    public void setFence(String vin, String sn, String lng, String lat, int radius, String start, String end) {
        // Creates a fence around lng/lat with the given radius and start/end window; the saved
        // bean goes to setFenceSuccess so the view can keep it.
        mRxManager.add(mModel.setFence(vin, sn, lng, lat, radius, start, end)
                .subscribe(new RxCallback<RespFenceItemBean>() {
                    @Override
                    public void onSuccess(RespFenceItemBean result) {
                        LogUtil.i(TAG, "set fence success = " + result);
                        mView.showCustomToast("围栏设置成功！");
                        mView.setFenceSuccess(result);
                    }
                }));
    }

    @Override
    public void updateFence(int zoneId, String lng, String lat, int radius, String start, String end, String sn) {
        // Edits an existing fence chosen by zoneId rather than by VIN; the reply is only logged
        // and the view gets a bare updateFenceSuccess.
        mRxManager.add(mModel.updateFence(zoneId, lng, lat, radius, start, end, sn)
                .subscribe(new RxCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        LogUtil.i(TAG, "update fence success = " + result);
                        mView.showCustomToast("围栏重置成功！");
                        mView.updateFenceSuccess();
                    }
                }));
    }

    @Override
    public void deleteFence(int zoneId, String sn) {
        // Removes the fence with this zoneId; the view hears of it through a toast and then
        // deleteFenceSuccess.
        mRxManager.add(mModel.deleteFence(zoneId, sn)
                .subscribe(new RxCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        LogUtil.i(TAG, "set fence success = " + result);
                        mView.showCustomToast("围栏删除成功！");
                        mView.deleteFenceSuccess();
                    }
                }));
    }

    @Override
    public void getCarLocation(int typeId, String sn) {
        // The location bean is passed straight to showLocation with no checks.
        mRxManager.add(mModel.getCarLocation(typeId, sn)
                .subscribe(new RxCallback<RespCarLocation>() {
                    @Override
                    public void onSuccess(RespCarLocation result) {
                        mView.showLocation(result);
                    }
                }));
    }
}
