/*
 * Presents car location and city weather to the map view, using the inherited mView, mModel and
 * mRxManager. Each request subscribes an RxCallback to the model's Observable and adds the
 * subscription to mRxManager, and the callbacks forward results to the view.
 */
package com.prilevio.map.mvp.presenter;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.NetUtils;
import com.prilevio.map.mvp.bean.RespCarLocation;
import com.prilevio.map.mvp.bean.RespCityWeatherBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;
import com.prilevio.vehicleservice.res.R;

public class GetAddressPresenter extends LocationContract.GetAddressPresenter {


    /**
     * Needs no setup, since requests start only when the view calls the methods below.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void getCarLocation(final int type, String sn) {
        // The offline toast is shown only when a view is attached; with no view the request still
        // goes ahead.
        if (!NetUtils.isConnected(CoreApp.getAppContext()) && mView != null) {
            mView.showCustomToast(CoreApp.getAppResources().getString(R.string.network_error));
        } else {
            // Without a manager or model nothing is requested and the view hears nothing.
            if (mRxManager != null && mModel != null) {
                mRxManager.add(mModel
                        .getCarLocation(type, sn)
                        .subscribe(new RxCallback<RespCarLocation>() {
                            @Override
                            public void onSuccess(RespCarLocation result) {
                                mView.showLocation(result);
                            }

                            @Override
                            public void onFailed(int status) {
                                // Only status -2 is reported, as a toast about a weak vehicle
                                // device signal; other failure statuses are ignored.
                                if (status == -2) {
                                    mView.showCustomToast("车载设备信号弱，连接失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors, unlike failed statuses, switch the view to its
                                // location-failed state.
                                mView.showLocationFailed();
                            }
                        })

                );
            }
        }
    }

    @Override
    public void getCityWeather(String city) {
        // Unlike getCarLocation, no connectivity check is made and only success is handled here.
        if (mRxManager != null && mModel != null) {
            mRxManager.add(mModel
                    .getCityWeather(city)
                    .subscribe(new RxCallback<RespCityWeatherBean>() {
                        @Override
                        public void onSuccess(RespCityWeatherBean bean) {
                            mView.showCityWeather(bean);
                        }

                    })

            );
        }
    }


}
