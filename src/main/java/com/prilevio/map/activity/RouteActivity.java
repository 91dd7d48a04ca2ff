/*
 * Plans a route from the device's current location to a destination passed in the intent and draws
 * it on a Baidu map. initView binds the widgets, initData reads the destination and attaches
 * GetMyLocationPresenter, and onResume asks the presenter for a fix; results come back through
 * showMyLocation, showWalkingRoute, showDrivingRoute and onJumpToNavi. The first fix triggers a
 * driving route through myHandler, and the radio group switches between walking and driving using
 * the stored start and end coordinates. The navigation button checks permissions and then hands
 * both ends to the presenter, whose route node opens BNDemoGuideActivity.
 */
package com.prilevio.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.prilevio.common.base.CoreBaseNoneActivity;
import com.prilevio.group.service.ZCSendService;
import com.prilevio.map.R;
import com.prilevio.map.consts.LocationConst;
import com.prilevio.map.mvp.bean.MyLocationBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.map.mvp.presenter.GetMyLocationPresenter;
import com.prilevio.map.utils.MapUtil;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mapapi.overlayutil.DrivingRouteOverlay;
import com.prilevio.vehicleservice.mapapi.overlayutil.WalkingRouteOverlay;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 路线规划
 */
public class RouteActivity extends CoreBaseNoneActivity
        implements OnGetGeoCoderResultListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener, LocationContract.IMyLocationView {

    private MapView mapView;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch = null;
    /**
     * The start coordinates stay 0.0 until showMyLocation stores a fix; the end coordinates come
     * from the intent in initData.
     */
    private double endLat, endLng, startLat, startLng;
    /**
     * Cleared by the first showMyLocation call, so only the first fix triggers the automatic route
     * request through myHandler.
     */
    private boolean firstLocate = true;
    /**
     * Set when the navigation button first asks for permissions; later clicks with missing
     * permissions show a toast instead of asking again.
     */
    private boolean hasRequestComAuth = false;
    private WalkingRouteOverlay walkingRouteOverlay;
    private DrivingRouteOverlay drivingRouteOverlay;
    private RadioButton rbtnFoot, rbtnCar;
    private Button btnNavi;
    private BitmapDescriptor mIconLocation;
    private GetMyLocationPresenter mGetMyLocationPresenter;
    /**
     * startLocation comes from each fix and endLocation from the Address extra; both are passed to
     * jumpToNavi.
     */
    private String startLocation, endLocation;
    private TextView txtTimeDistance, txtEnd;


    @Override
    public int getLayoutId() {
        return R.layout.activity_route;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 地图初始化
        mapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mapView.getMap();
        txtEnd = (TextView) findViewById(R.id.tv_end);
        btnNavi = (Button) findViewById(R.id.btn_navi);
        btnNavi.setOnClickListener(this);
        RadioGroup rdChoose = (RadioGroup) findViewById(R.id.rd_choose);
        rdChoose.setOnCheckedChangeListener(this);
        rbtnFoot = (RadioButton) findViewById(R.id.rd_choose_foot);
        rbtnCar = (RadioButton) findViewById(R.id.rd_choose_car);
        txtTimeDistance = (TextView) findViewById(R.id.txt_time_distance);

        TextView txtFrom = (TextView) findViewById(R.id.tv_from);
        SpannableString spannableString = new SpannableString("从  我的位置");
        // The span covers index 0 to 1, so only the first character 从 turns white, while the
        // spaces and 我的位置 keep the TextView's own color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        txtFrom.setText(spannableString);

        // 隐藏百度地图logo
        View child = mapView.getChildAt(1);
        // Child 1 is hidden only when it is an ImageView or ZoomControls, and INVISIBLE keeps its
        // space in the layout.
        if (child != null
                && (child instanceof ImageView
                || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        // 不显示比例尺
        mapView.showScaleControl(false);
        // 取消内置的缩放控件
        mapView.showZoomControls(false);
        // 当前位置图标
        mIconLocation = BitmapDescriptorFactory
                .fromResource(R.mipmap.navi_map_gps_locked);
    }

    @Override
    public void initData() {
        // Navigation is initialized only when MapUtil.initDirs returns true.
        if (MapUtil.initDirs()) {
            MapUtil.initNavi(RouteActivity.this);
        }
        // 初始化搜索模块，注册搜索事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        Bundle bundle = getIntent().getExtras();
        // The keys Iat and Ing are used as they stand; Double.parseDouble throws
        // NullPointerException for a missing key and NumberFormatException for text that is not a
        // number.
        String endLatStr = bundle.getString("Iat");
        String endLngStr = bundle.getString("Ing");
        endLat = Double.parseDouble(endLatStr);
        endLng = Double.parseDouble(endLngStr);
        endLocation = bundle.getString("Address");
        SpannableString spannableString = new SpannableString("到  " + endLocation);
        // Same coloring as the start label: only 到 at index 0 turns white.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 部分字色设置不同
        txtEnd.setText(spannableString);
        mGetMyLocationPresenter = new GetMyLocationPresenter();
        // Passes this activity, which implements LocationContract.IMyLocationView, to the
        // presenter; onResume, onClick and onCheckedChanged all rely on the presenter being set
        // here.
        mGetMyLocationPresenter.attachVM(this, null);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The checked button shows its label on the shape_route_choose background with no icon,
        // and the other button loses its text and background and shows only a top icon.
        // setCompoundDrawables draws nothing without bounds, so each icon's bounds are set to its
        // intrinsic size first.
        if (checkedId == R.id.rd_choose_foot) {
            rbtnFoot.setCompoundDrawables(null, null, null, null);
            rbtnFoot.setText("步行");
            rbtnFoot.setBackground(getResources().getDrawable(R.drawable.shape_route_choose));
            rbtnCar.setText("");
            rbtnCar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_map_car);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            rbtnCar.setCompoundDrawables(null, drawable, null, null);
        } else {
            rbtnCar.setCompoundDrawables(null, null, null, null);
            rbtnCar.setText("驾车");
            rbtnCar.setBackground(getResources().getDrawable(R.drawable.shape_route_choose));
            rbtnFoot.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            rbtnFoot.setText("");
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_map_foot);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            rbtnFoot.setCompoundDrawables(null, drawable, null, null);
        }

        // The route uses whatever start is stored; before the first fix that is 0.0, 0.0.
        if (checkedId == R.id.rd_choose_foot) {
            mGetMyLocationPresenter.getWalkingRoute(startLat, startLng, endLat, endLng);
        } else {
            mGetMyLocationPresenter.getDrivingRoute(startLat, startLng, endLat, endLng);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navi) { // 开始导航
            MengPostManager.onEvent(mContext, "map_start_navigation_click");
            // This toast does not end the click; the code goes on to the permission check and the
            // navigation call.
            if (!MapUtil.hasInitSuccess) {
                Toast.makeText(mContext, "还未初始化!", Toast.LENGTH_SHORT)
                        .show();
            }
            // 权限申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 保证导航功能完备

                if (!MapUtil.hasPhoneAuth(MapUtil.authComArr)) {
                    // On API 23 and up, the first click with missing permissions requests them and
                    // returns without navigating; later clicks show a toast and still reach
                    // jumpToNavi.
                    if (!hasRequestComAuth) {
                        hasRequestComAuth = true;
                        requestPermissions(MapUtil.authComArr, MapUtil.authComRequestCode);
                        return;
                    } else {
                        Toast.makeText(mContext, "没有完备的权限!", Toast.LENGTH_SHORT)
                                .show();
                    }

                }
            }
            mGetMyLocationPresenter.jumpToNavi(this, startLat, startLng, startLocation, endLat, endLng, endLocation);
        }
    }

    @Override
    public void showCustomToast(String toast, int resId) {

    }

    @Override
    public void showCustomToast(String toast) {

    }

    @Override
    public void showMyLocation(MyLocationBean myLocationBean) {
        // The location layer is drawn in NORMAL mode with mIconLocation, the marker loaded in
        // initView.
        mBaiduMap.setMyLocationData(myLocationBean.getData());
        // 成功定位当前位置
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                mIconLocation);
        mBaiduMap.setMyLocationConfiguration(config);
        // Every fix overwrites the stored start, so later route requests and navigation use the
        // latest position.
        startLat = myLocationBean.getLat();
        startLng = myLocationBean.getLng();
        startLocation = myLocationBean.getLocation();
        if (firstLocate) {
            firstLocate = false;
            // msg.obj carries getProvinceCityDistrict, but handleMessage never reads it; the
            // message only triggers the first driving route.
            Message msg = myHandler.obtainMessage(0);
            msg.obj = myLocationBean.getProvinceCityDistrict();
            msg.sendToTarget();
        }
    }

    @Override
    public void showWalkingRoute(WalkingRouteResult walkingRouteResult) {
        // Distance and duration are those of the first line, the one drawn. For example, lines
        // of 1200 and 1500 display as 1200.
        int distance = 0;
        int duration = 0;
        List<WalkingRouteLine> allLine = walkingRouteResult.getRouteLines();
        // A null or empty result returns before anything is cleared, so the previous route stays
        // on the map.
        if (allLine == null || allLine.size() == 0) return;
        // Both overlays are removed and the map cleared, so only one route shows at a time
        // whichever mode ran before.
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        if (walkingRouteOverlay != null) {
            walkingRouteOverlay.removeFromMap();
        }
        mBaiduMap.clear();
        distance = allLine.get(0).getDistance();
        duration = allLine.get(0).getDuration();
        txtTimeDistance.setText(MapUtil.getTimeStr(duration) + " " + MapUtil.getDistanceStr(distance));
        walkingRouteOverlay = new WalkingRouteOverlay(mBaiduMap);
        walkingRouteOverlay
                .setData(walkingRouteResult.getRouteLines().get(0));
        walkingRouteOverlay.addToMap();
        try {
            // A zoomToSpan failure is only logged, leaving the route drawn at the current zoom.
            walkingRouteOverlay.zoomToSpan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors showWalkingRoute for driving: it returns on an empty result, clears both overlays
     * and the map, shows the first line's duration and distance formatted by MapUtil, then draws
     * only that line and zooms to it.
     */
    @Override
    public void showDrivingRoute(DrivingRouteResult drivingRouteResult) {
        int distance = 0;
        int duration = 0;
        List<DrivingRouteLine> allLine = drivingRouteResult.getRouteLines();
        if (allLine == null || allLine.size() == 0) return;
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        if (walkingRouteOverlay != null) {
            walkingRouteOverlay.removeFromMap();
        }
        mBaiduMap.clear();
        distance = allLine.get(0).getDistance();
        duration = allLine.get(0).getDuration();
        txtTimeDistance.setText(MapUtil.getTimeStr(duration) + " " + MapUtil.getDistanceStr(distance));
        drivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
        drivingRouteOverlay
                .setData(drivingRouteResult.getRouteLines().get(0));
        drivingRouteOverlay.addToMap();
        try {
            drivingRouteOverlay.zoomToSpan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJumpToNavi(BNRoutePlanNode mBNRoutePlanNode) {
        // GuideActivity已在栈中时不再跳转
        for (Activity ac : activityList) {
            // Any activity in activityList whose class name ends with BNDemoGuideActivity blocks a
            // second launch; an empty list always leads to startActivity.
            if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {
                return;
            }
        }
        // 开始算路跳转
        Intent intent = new Intent(mContext, BNDemoGuideActivity.class);
        Bundle bundle = new Bundle();
        // The route node goes into the extras as a Serializable under
        // LocationConst.ROUTE_PLAN_NODE.
        bundle.putSerializable(LocationConst.ROUTE_PLAN_NODE, mBNRoutePlanNode);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Static, so the list outlives any one RouteActivity instance; here it is only read, in
     * onJumpToNavi.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Built without an explicit Looper while the activity is constructed on the main thread, so
     * handleMessage runs there; it requests a driving route from the start that showMyLocation has
     * just stored.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mGetMyLocationPresenter.getDrivingRoute(startLat, startLng, endLat, endLng);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The service starts before super.onCreate, and only when the cached user has a non-empty
        // phoneSn. onDestroy stops it unless a group is active.
        RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getPhoneSn())) {
            ZCSendService.startService(this, userInfo.getPhoneSn());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then the map view and the GeoCoder are released;
        // ZCSendService keeps running only while AppCacheManager reports an existing group.
        super.onDestroy();
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        mSearch.destroy();
        if (!AppCacheManager.get().isExistGroup()) ZCSendService.stopService(this);
    }

    @Override
    public void onPause() {
        // Only the map view is paused here; location updates keep running until onStop calls
        // stopLocate.
        super.onPause();
        // 在activity执行onPause时执行mapView. onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
        // Location display is switched on and a fix requested on every resume, paired with
        // stopLocate and disabling in onStop, so returning to the screen refreshes the start
        // point.
        mBaiduMap.setMyLocationEnabled(true);
        mGetMyLocationPresenter.getMyLocation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        mGetMyLocationPresenter.stopLocate();
        mBaiduMap.setMyLocationEnabled(false);
    }
}
