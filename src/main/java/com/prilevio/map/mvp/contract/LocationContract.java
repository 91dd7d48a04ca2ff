/*
 * Groups the MVP contracts for four map features: own location and routes, geofences, trace data,
 * and address with weather. Each feature has a view interface, usually a model interface returning
 * RxJava Observables, and an abstract presenter typed by that model and view. Presenter parameters
 * mirror the model's, and each model result type matches the argument of a view method; for
 * example, getTrailData's RespTraceDataBean is what showContent takes.
 */
package com.prilevio.map.mvp.contract;

import android.app.Activity;

import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.common.base.CoreBaseView;
import com.prilevio.map.mvp.bean.MyLocationBean;
import com.prilevio.map.mvp.bean.RespCarLocation;
import com.prilevio.map.mvp.bean.RespCityWeatherBean;
import com.prilevio.map.mvp.bean.RespFenceItemBean;
import com.prilevio.map.mvp.bean.RespTraceDataBean;
import com.prilevio.map.mvp.model.GetAddressListModel;

import java.util.List;

import rx.Observable;

public interface LocationContract {
    interface IMyLocationView extends CoreBaseView {

        void showMyLocation(MyLocationBean myLocationBean);

        void showDrivingRoute(DrivingRouteResult drivingRouteResult);

        void showWalkingRoute(WalkingRouteResult result);

        void onJumpToNavi(BNRoutePlanNode bnRoutePlanNode);

    }

    /**
     * Typed with the plain CoreBaseModel, since no location model interface is declared here. Each
     * route method takes start latitude and longitude, then end latitude and longitude, as
     * doubles.
     */
    abstract class IGetMyLocationPresenter extends CoreBasePresenter<CoreBaseModel, IMyLocationView> {
        public abstract void getMyLocation();

        public abstract void stopLocate();

        public abstract void getDrivingRoute(double slat, double slng, double elat, double elng);

        public abstract void getWalkingRoute(double slat, double slng, double elat, double elng);

        /**
         * Takes an Activity and display names for both ends alongside the coordinates; the view's
         * onJumpToNavi receives a BNRoutePlanNode.
         */
        public abstract void jumpToNavi(Activity activity, double slat, double slng, String startName, double elat, double elng, String endName);
    }


    interface AbsSetFenceView extends CoreBaseView {

        void setFenceSuccess(RespFenceItemBean fenceBean);

        void updateFenceSuccess();

        void deleteFenceSuccess();

        void showLocation(RespCarLocation carLocation);

        void showFence(List<RespFenceItemBean> fenceBeanList);
    }

    interface AbsSetFenceModel extends CoreBaseModel {

        /**
         * Here longitude comes before latitude and both are strings, the reverse of the route
         * methods. sn is second here but last in updateFence.
         */
        Observable<RespFenceItemBean> setFence(String ownerVIN, String sn, String zoneLongitude, String zoneLatitute, int radius, String start, String end);

        /**
         * Identifies the fence by zoneId rather than VIN, with the same coordinate and radius
         * layout as setFence.
         */
        Observable<Object> updateFence(int zoneId, String zoneLongitude, String zoneLatitute, int radius, String start, String end, String sn);

        Observable<Object> deleteFence(int zoneId, String sn);

        /**
         * Same signature as GetAddressModel.getCarLocation; both produce the RespCarLocation that
         * a view's showLocation takes.
         */
        Observable<RespCarLocation> getCarLocation(int typeId, String sn);

        /**
         * The VIN and sn come in the same order as in setFence.
         */
        Observable<List<RespFenceItemBean>> getFence(String ownerVIN, String sn);

    }

    /**
     * Each method repeats its AbsSetFenceModel counterpart's parameters in the same order but
     * returns void, so results reach the view through its success, showLocation and showFence
     * methods.
     */
    abstract class AbsSetFencePresenter extends CoreBasePresenter<AbsSetFenceModel, AbsSetFenceView> {

        public abstract void setFence(String ownerVIN, String sn, String zoneLongitude, String zoneLatitute, int radius, String start, String end);

        public abstract void updateFence(int zoneId, String zoneLongitude, String zoneLatitute, int radius, String start, String end, String sn);

        public abstract void deleteFence(int zoneId, String sn);

        public abstract void getCarLocation(int typeId, String sn);

        public abstract void getFence(String ownerVIN, String sn);

    }


    interface RiskMapDataView extends CoreBaseView {

        void showContent(RespTraceDataBean respTraceDataBean);

    }

    interface RiskMapDataModel extends CoreBaseModel {

        Observable<RespTraceDataBean> getTrailData(String vin, String sn, String startTime, String endTime);

    }

    abstract class RiskMapDataPresenter extends CoreBasePresenter<RiskMapDataModel, RiskMapDataView> {

        /**
         * Takes the same four strings in the same order as the model's getTrailData; no time
         * format is fixed here.
         */
        public abstract void getTrailData(String vin, String sn, String startTime, String endTime);

    }



    interface GetAddressView extends CoreBaseView {

        void showCityWeather(RespCityWeatherBean weatherBean);

        void showLocation(RespCarLocation carLocation);

        /**
         * Takes no argument, so the view learns only that the lookup failed, not why.
         */
        void showLocationFailed();

    }

    interface GetAddressModel extends CoreBaseModel {

        Observable<RespCityWeatherBean> getCityWeather(String cityName);

        Observable<RespCarLocation> getCarLocation(int typeId, String sn);

    }

    /**
     * Typed by the class GetAddressListModel rather than the GetAddressModel interface declared
     * above, so its model is whatever that class provides.
     */
    abstract class GetAddressPresenter extends CoreBasePresenter<GetAddressListModel, GetAddressView> {

        public abstract void getCityWeather(String cityName);

        public abstract void getCarLocation(int typeId, String sn);

    }
}
