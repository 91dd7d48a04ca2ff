/*
 * Shows one driving-alert message on a Baidu map: it reads a RestoreDataBean from the "MSG_ITEM"
 * extra, picks a toolbar title and marker icon from its message type code, and asks the presenter
 * for the vehicle trail from one hour before to one hour after the alert time. The presenter
 * answers through showContent, showEmpty or showError. showContent parses the trail into LatLng
 * points, and drawTrace adds start and end markers and a polyline. Each of these paths then
 * reaches showWarnMarker, which adds the alert marker when the bean is present and fits the camera
 * to every point. The activity's pause, resume and destroy callbacks are forwarded to the MapView.
 */
package com.prilevio.map.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.prilevio.common.utils.DateUtils;
import com.prilevio.map.R;
import com.prilevio.map.mvp.bean.RespTraceDataBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.map.mvp.model.RiskMapDataModel;
import com.prilevio.map.mvp.presenter.RiskMapDataPresenter;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RestoreDataBean;

import java.util.ArrayList;
import java.util.List;

import org.dalviren.ioc.annotations.route.Activity;

/**
 * 驾驶习惯预警信息复原
 */
@Activity("DrivingHabitRestore")
public class DrivingHabitRestoreActivity extends BaseAppActivity<RiskMapDataPresenter, RiskMapDataModel>
        implements LocationContract.RiskMapDataView {

    /**
     * Controller of mMapView, set in initBaiduMap; every overlay and camera change in this class
     * goes through it.
     */
    private BaiduMap mBaiduMap;
    private MapView mMapView;

    /**
     * The alert being restored; its latitude, longitude, time and location text drive the markers,
     * labels and query window.
     */
    private RestoreDataBean bean;
    private TextView tvLocation;
    private TextView tvDateTime;
    /**
     * Bounds of the trail query, both derived from the bean's time in initView; getTraceData
     * depends on initView having set them.
     */
    private String aHourBefore;
    private String aHourAfter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_driving_habit_restore;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The map is set up first so that mBaiduMap exists before any presenter callback tries to
        // draw on it.
        initBaiduMap();
        // getExtras() is used without a check, so the activity must be started with an extras
        // bundle holding a RestoreDataBean under "MSG_ITEM".
        bean = (RestoreDataBean) getIntent().getExtras().getSerializable("MSG_ITEM");


        String msgType = bean.getMsgType();
        // Each of the six type codes sets both the toolbar title and bdCarPoint, the icon used
        // later by showWarnMarker; a code outside these six sets neither.
        if ("0WW".equals(msgType)) {
            //急刹车
            setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.emergency_brake));
            bdCarPoint = BitmapDescriptorFactory.fromResource(R.mipmap.flag_emergency_brake);
        } else if ("0UU".equals(msgType)) {
            //急减速
            setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.rapid_deceleration));
            bdCarPoint = BitmapDescriptorFactory.fromResource(R.mipmap.flag_rapid_deceleration);
        } else if ("0TT".equals(msgType)) {
            //急加速
            setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.rapid_acceleration));
            bdCarPoint = BitmapDescriptorFactory.fromResource(R.mipmap.flag_rapid_acceleration);
        } else if ("0VV".equals(msgType)) {
            //急转弯
            setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.sharp_turn));
            bdCarPoint = BitmapDescriptorFactory.fromResource(R.mipmap.flag_sharp_turn);
        } else if ("0SS".equals(msgType)) {
            //碰撞预警
            setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.warn_crash));
            bdCarPoint = BitmapDescriptorFactory.fromResource(R.mipmap.flag_collision);
        } else if ("0RR".equals(msgType)) {
            //震动预警
            setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.warn_shake));
            bdCarPoint = BitmapDescriptorFactory.fromResource(R.mipmap.flag_shock);
        }

        // Start and end icons are loaded here, before initData, because drawTrace uses them as
        // soon as a trail arrives.
        bmStart = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
        bmEnd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end);

        tvLocation = findViewById(R.id.tv_trace_restore_loc);
        tvDateTime = findViewById(R.id.tv_trace_restore_time);

        if (bean != null) {
            tvLocation.setText(bean.getLocation());
            tvDateTime.setText(bean.getTime());
        }

        // getHoursAfter with offsets -1 and +1 gives a two-hour window centred on the alert time.
        aHourBefore = DateUtils.getHoursAfter(bean.getTime(), -1);
        aHourAfter = DateUtils.getHoursAfter(bean.getTime(), 1);
    }

    @Override
    public void initData() {
        // The result comes back through showContent, showEmpty or showError.
        getTraceData();
    }

    /**
     * 根据坐标点绘制历史轨迹
     *
     * @param traceList
     */
    public void drawHistoryTrace(List<RespTraceDataBean.TrailDataItem> traceList) {
        // A null list gives an empty point list, and drawTrace still runs so the alert marker
        // appears. An item whose latitude or longitude cannot be parsed is logged and skipped, so
        // five items with one bad latitude yield four points.
        List<LatLng> latLngPolygon = new ArrayList<>();
        if (traceList != null) {
            for (int i = 0; i < traceList.size(); i++) {

                RespTraceDataBean.TrailDataItem item = traceList.get(i);
                String longitude = item.getLongitude();
                String latitude = item.getLatitude();

                double lat;
                double lng;
                try {
                    lat = Double.valueOf(latitude);
                    lng = Double.valueOf(longitude);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }
                // LatLng takes latitude first, even though the item fields are read longitude
                // first.
                LatLng pt1 = new LatLng(lat, lng);
                latLngPolygon.add(pt1);
            }
        }
        drawTrace(latLngPolygon);
    }

    private void getTraceData() {
        // Without cached user info nothing is requested, so no callback draws anything and the map
        // keeps its initial zoom of 18.
        if (AppCacheManager.get().getUserInfo() != null)
            mPresenter.getTrailData(AppCacheManager.get().getUserInfo().getOwnerVIN(), AppCacheManager.get().getUserInfo().getSn(), aHourBefore, aHourAfter);
    }

    @Override
    public void showError(String msg) {
        // On failure, only the alert marker is drawn, since the null list becomes a list holding
        // just the alert point. Zoom is then set to 18, the same level used in initBaiduMap.
        showToast("没有查询到轨迹信息");
        showWarnMarker(null);
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.setMapStatus(u);
    }

    @Override
    public void showEmpty() {
        // An empty result is drawn like an error, with the alert marker alone and zoom 18, but
        // without the toast.
        showWarnMarker(null);
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.setMapStatus(u);
    }


    @Override
    public void showContent(RespTraceDataBean trailDataBean) {
        // Null-safe unwrapping; the toast is only a notice, and drawing still proceeds so the
        // alert marker is shown even with no trail.
        List<RespTraceDataBean.TrailDataItem> trailDataBeanList = trailDataBean == null ? null : trailDataBean.getTrailList();
        if (trailDataBean == null || trailDataBeanList == null || trailDataBeanList.size() == 0) {
            showToast("没有查询到轨迹");
        }

        drawHistoryTrace(trailDataBeanList);
    }


    /**
     * Last status built by animateMapStatus(LatLng, float).
     */
    protected MapStatus mapStatus;
    /**
     * Alert marker icon, chosen from the message type in initView.
     */
    protected BitmapDescriptor bdCarPoint;

    /**
     * One point gets a start marker and is centred at zoom 18. Two or more points get a start
     * marker on the first, an end marker on the last and a cyan polyline of width 10 through all
     * of them. Zero points draw no trail. In every case showWarnMarker then appends the alert
     * point to this same list and fits the camera, so the single-point centring is followed by a
     * bounds fit.
     */
    public void drawTrace(List<LatLng> points) {
        if (points.size() == 1) {
            OverlayOptions startOptions = new MarkerOptions().position(points.get(0))
                    .anchor(0.5f, 0.7f).icon(bmStart);
            mBaiduMap.addOverlay(startOptions);
            //地图中心点更改
            animateMapStatus(points.get(0), 18);
        } else if (points.size() > 1) {
            LatLng startPoint = points.get(0);
            LatLng endPoint = points.get(points.size() - 1);
            OverlayOptions startOptions = new MarkerOptions().position(startPoint)
                    .anchor(0.5f, 0.7f).icon(bmStart);
            OverlayOptions endOptions = new MarkerOptions().position(endPoint)
                    .anchor(0.5f, 0.7f).icon(bmEnd);
            OverlayOptions polylineOptions = new PolylineOptions().points(points).width(10)
                    .color(Color.argb(255, 0, 220, 255)).zIndex(0);

            mBaiduMap.addOverlay(startOptions);
            mBaiduMap.addOverlay(endOptions);
            mBaiduMap.addOverlay(polylineOptions);
        }

        showWarnMarker(points);
    }

    public BitmapDescriptor bmStart = null;
    public BitmapDescriptor bmEnd = null;

    /**
     * A null list is replaced with a new empty one. The bean's coordinates use parseDouble with no
     * catch, so a non-numeric value throws here, unlike trail points, which are skipped. The flat,
     * centre-anchored marker's point is appended so the bounds fit covers both the trail and the
     * alert; for example, three trail points plus the alert gives a four-point bounds.
     */
    private void showWarnMarker(List<LatLng> points) {
        if (points == null) {
            points = new ArrayList<>();
        }
        if (bean != null) {
            double lat = Double.parseDouble(bean.getLatitude());
            double lng = Double.parseDouble(bean.getLongitude());
            LatLng markPoint = new LatLng(lat, lng);
            OverlayOptions markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(bdCarPoint)
                    .position(markPoint);
            //添加Marker覆盖物
            mBaiduMap.addOverlay(markerOptions);
            points.add(markPoint);
        }

        // With no bean and no trail the list is empty and the camera is left as is.
        animateMapStatus(points);
    }

    /**
     * 将地图中心移到指定点并按指定级别缩放
     *
     * @param point
     * @param zoom
     */
    public void animateMapStatus(LatLng point, float zoom) {
        // Builds a status from a target and zoom and animates to it, keeping the status in
        // mapStatus.
        MapStatus.Builder builder = new MapStatus.Builder();
        mapStatus = builder.target(point).zoom(zoom).build();
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(msUpdate);
    }

    /**
     * 根据绘制轨迹的点动态调整地图的拉伸尺寸（自动缩放地图至全路径显示）
     *
     * @param points
     */
    public void animateMapStatus(List<LatLng> points) {
        // Builds the smallest bounds holding every point and animates to fit it; a null or empty
        // list leaves the camera unchanged.
        if (points != null && !points.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            mBaiduMap.animateMapStatus(msUpdate);
        }
    }


    /**
     * Enables custom map styling through a static MapView switch, starts at zoom 18, hides the
     * MapView's second child when it is an ImageView or ZoomControls, and turns off the scale and
     * zoom controls.
     */
    private void initBaiduMap() {
        // 开启自定义地图的显示
        MapView.setMapCustomEnable(true);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.setMapStatus(u);

        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
    }

    /**
     * Each lifecycle callback calls the superclass first and then forwards to the MapView, as the
     * Baidu MapView requires.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
}
