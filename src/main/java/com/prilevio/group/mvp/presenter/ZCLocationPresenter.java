/*
 * Runs a Baidu LocationClient that takes a fix about once a second in bd09ll coordinates. It keeps
 * the newest latitude and longitude in volatile fields, which getLat and getLng read from any
 * thread. requestLocation builds the client lazily and starts it, and stopLocation unregisters and
 * stops it. onReceiveLocation stores each fix and tells the view only about the first one.
 */
package com.prilevio.group.mvp.presenter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prilevio.common.CoreApp;
import com.prilevio.mileage.mvp.contract.ZCLocationContract;

/**
 * 组队/路线规划时上报用的定位：每秒定位一次（bd09ll）并保存最新经纬度（由发送服务每5秒取用），
 * 第一次定位结果立即通知视图
 */
public class ZCLocationPresenter extends ZCLocationContract.AbsLocationPresenter implements BDLocationListener {
    private LocationClient mLocationClient;
    private ZCLocationContract.ILocationView mView;
    /**
     * Both fields stay 0 until the first fix arrives, and onReceiveLocation reads 0,0 as "no fix
     * yet".
     */
    private volatile double lat;
    private volatile double lng;

    public void setView(ZCLocationContract.ILocationView view) {
        mView = view;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public void requestLocation() {
        // 客户端在第一次定位时才创建，所以Service字段初始化时不需要Context
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(CoreApp.getAppContext());
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setOpenGps(true);
            option.setScanSpan(1000);
            mLocationClient.setLocOption(option);
        }
        // stopLocation unregisters the listener, so a restart must register it again before
        // calling start.
        if (!mLocationClient.isStarted()) {
            mLocationClient.registerLocationListener(this);
            mLocationClient.start();
        }
    }

    @Override
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The flag is computed before the fields are overwritten. stopLocation never resets them,
        // so a restart after an earlier fix does not notify the view again.
        boolean first = lat == 0 && lng == 0;
        lat = location.getLatitude();
        lng = location.getLongitude();
        if (first && mView != null) mView.onLocationChange(lat, lng);
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }
}
