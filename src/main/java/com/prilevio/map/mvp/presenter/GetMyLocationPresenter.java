/*
 * Drives the map's own-position tracking, walking and driving route search, and hand-off to
 * turn-by-turn navigation with the Baidu SDKs. onStart must run before the other methods, since it
 * creates the LocationClient, the two listeners and the RoutePlanSearch they use. Once
 * getMyLocation starts them, every location fix is merged with the latest compass heading into a
 * MyLocationBean, while route methods store a plan option and call searchRoute. Both paths reach
 * the view through Observable.just on the Android main thread, with subscriptions held by the
 * inherited mRxManager. jumpToNavi launches the navigator, whose listener hands the start node to
 * the view.
 */
package com.prilevio.map.mvp.presenter;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.prilevio.common.CoreApp;
import com.prilevio.map.listener.MyOrientationListener;
import com.prilevio.map.mvp.bean.MyLocationBean;
import com.prilevio.map.mvp.contract.LocationContract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class GetMyLocationPresenter extends LocationContract.IGetMyLocationPresenter {

    /**
     * Created in onStart and reused for every search; its result listener is replaced on each
     * searchRoute call.
     */
    private RoutePlanSearch routePlanSearch;
    /**
     * Written by getDrivingRoute and read by searchRoute(2); each call replaces the previous
     * option.
     */
    private DrivingRoutePlanOption drivingRoutePlanOption;
    private WalkingRoutePlanOption walkingRoutePlanOption;
    /**
     * Latest heading from the orientation listener, copied into each location fix; 0 until the
     * first update arrives.
     */
    private float mCurrentX;//方向
    private LocationClient mLocationClient;//百度地图
    private MyOrientationListener myOrientationListener;
    private MyLocationListener mLocationListener;

    @Override
    public void onStart() {
        initLocation();//初始化定位所需数据
        routePlanSearch = RoutePlanSearch.newInstance();
    }

    @Override
    public void getMyLocation() {
        // The isStarted guard keeps repeated calls from registering the same listener twice or
        // restarting the sensors.
        if (!mLocationClient.isStarted()) {
            mLocationClient.registerLocationListener(mLocationListener);
            mLocationClient.start();
            myOrientationListener.start();
        }
    }

    @Override
    public void stopLocate() {
        // Runs without a started check, so it can be called whether or not getMyLocation was.
        myOrientationListener.stop();
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.stop();
    }

    private void initLocation() {
        //定位初始化
        mLocationClient = new LocationClient(CoreApp.getAppContext());
        mLocationListener = new MyLocationListener();

        //设置定位的相关配置
        LocationClientOption option = new LocationClientOption();
        // bd09ll fixes match the BD09LL coordinate type used for the navigation nodes in
        // jumpToNavi.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // 1000 ms between repeated fixes, so an active client reports about once a second.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);

        //定位方向的监听
        myOrientationListener = new MyOrientationListener(CoreApp.getAppContext());
        // Only the newest heading is kept; readings between two fixes are overwritten.
        myOrientationListener.setOnOrientationListener(x -> mCurrentX = x);
    }

    @Override
    public void getWalkingRoute(double orgLat, double orgLon, double toLat, double toLon) {
        // A fresh option per call keeps endpoints from an earlier walking search from leaking into
        // this one.
        walkingRoutePlanOption = new WalkingRoutePlanOption();
        LatLng orgLatLng = new LatLng(orgLat, orgLon);
        walkingRoutePlanOption.from(PlanNode.withLocation(orgLatLng));
        LatLng toLatLng = new LatLng(toLat, toLon);
        walkingRoutePlanOption.to(PlanNode.withLocation(toLatLng));
        // The option field must be set before this call, since searchRoute reads it when starting
        // the search.
        searchRoute(1);
    }

    @Override
    public void getDrivingRoute(double orgLat, double orgLon, double toLat, double toLon) {
        drivingRoutePlanOption = new DrivingRoutePlanOption();
        LatLng orgLatLng = new LatLng(orgLat, orgLon);
        drivingRoutePlanOption.from(PlanNode.withLocation(orgLatLng));
        LatLng toLatLng = new LatLng(toLat, toLon);
        drivingRoutePlanOption.to(PlanNode.withLocation(toLatLng));
        // 2 makes searchRoute run a driving search.
        searchRoute(2);
    }

    @Override
    public void jumpToNavi(Activity act, double sLat, double sLng, String sName,
                           double eLat, double eLng, String eName) {
        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;
        BNRoutePlanNode.CoordinateType coType = BNRoutePlanNode.CoordinateType.BD09LL;

        if (coType == BNRoutePlanNode.CoordinateType.BD09LL) {
            // The node takes longitude before latitude, the reverse of this method's parameter
            // order.
            sNode = new BNRoutePlanNode(sLng, sLat, sName, null, coType);
            eNode = new BNRoutePlanNode(eLng, eLat, eName, null, coType);
        } else {
            return;
        }
        if (sNode == null || eNode == null) return;
        //起点和终点
        List<BNRoutePlanNode> list = new ArrayList<>();
        // The start must precede the end in the list handed to the navigator.
        list.add(sNode);
        list.add(eNode);

        // The listener keeps sNode so that, once the route is planned, the view receives the start
        // node.
        BaiduNaviManager.getInstance()
                .launchNavigator(act, list, 1, true, new DemoRoutePlanListener(sNode));
    }


    /**
     * 算路成功后通知视图跳转到导航页面
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
        /**
         * Start node passed to the view when navigation begins.
         */
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // Skipped when the view has detached before the route plan finished.
            if (mView != null) mView.onJumpToNavi(mBNRoutePlanNode);
        }

        /**
         * Planning failures are ignored and the view gets no callback.
         */
        @Override
        public void onRoutePlanFailed() {
        }
    }


    /**
     * 设置算路结果监听，并发起路线检索
     *
     * @param choose 1 步行路线，2 驾车路线
     */
    private void searchRoute(final int choose) {

        // Set again on each search, so only the latest listener receives results; transit, mass
        // transit, indoor and biking results are ignored.
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                if (mView != null) {
                    // observeOn moves the view update onto the Android main thread, whatever
                    // thread the SDK calls back on; nothing is delivered while no view is
                    // attached.
                    mRxManager.add(Observable.just(walkingRouteResult)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> mView.showWalkingRoute(result)));
                }

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (mView != null) {
                    mRxManager.add(Observable.just(drivingRouteResult)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> mView.showDrivingRoute(result)));
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }
        });
        // 发起路线检索.
        if (choose == 1) {
            // Any choose other than 1 or 2 starts no search, though the listener has still been
            // replaced.
            routePlanSearch.walkingSearch(walkingRoutePlanOption);
        } else if (choose == 2) {
            routePlanSearch.drivingSearch(drivingRoutePlanOption);
        }
    }


    /**
     * 定位SDK监听函数
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // The marker data combines this fix's accuracy radius and coordinates with the last
            // compass heading.
            MyLocationData data = new MyLocationData.Builder()
                    .direction(mCurrentX)
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();

            // Joins province, city and district with commas, e.g. "P", "C" and "D" give "P,C,D".
            // A fix without address data gives "null,null,null".
            StringBuilder sb = new StringBuilder(String.valueOf(location.getProvince()));
            sb.append(",").append(location.getCity());
            sb.append(",").append(location.getDistrict());
            final MyLocationBean myLocationBean = new MyLocationBean();
            myLocationBean.setData(data);
            myLocationBean.setLat(location.getLatitude());
            myLocationBean.setLng(location.getLongitude());
            // The full address string and the comma-joined province, city and district are both
            // stored for the view.
            myLocationBean.setLocation(location.getAddrStr());
            myLocationBean.setProvinceCityDistrict(sb.toString());
            // Fixes arriving while no view is attached are dropped.
            if (null != mView) {
                mRxManager.add(Observable.just(myLocationBean)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> mView.showMyLocation(bean)));
            }
        }

        /**
         * Hotspot connection messages are not used.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
