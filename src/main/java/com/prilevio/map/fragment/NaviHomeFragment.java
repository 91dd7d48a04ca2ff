/*
 * Home map screen that shows the user's own position, polls the car's position, draws a walking
 * route from user to car and offers navigation to it. A user fix arrives in showMyLocation, which
 * stores lat and lng and sends a what=0 message to mHandler; the first such message after each
 * start centres the map and derives the city for the repeating weather task. UpdateLocationTask
 * polls the car every 40 seconds, and showLocation then asks for a walking route and a reverse
 * geocode whose address comes back as a what=1 message that redraws the car marker. Tapping the
 * marker opens a find-car dialog whose navigation click goes through distance and permission
 * checks before the guide activity is started. mHandler is created in initData, and the geocoder
 * callback from initUI and the lifecycle hooks all post to it.
 */
package com.prilevio.map.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.prilevio.common.utils.SpUtil;
import com.prilevio.common.utils.StatusBarUtil;
import com.prilevio.map.R;
import com.prilevio.map.consts.LocationConst;
import com.prilevio.map.activity.BNDemoGuideActivity;
import com.prilevio.map.activity.CreateGroupActivity;
import com.prilevio.map.activity.FenceActivity;
import com.prilevio.map.activity.PanoramaMapActivity;
import com.prilevio.map.activity.SearchActivity;
import com.prilevio.map.activity.TrailActivity;
import com.prilevio.map.dialog.DialogFragmentFindCar;
import com.prilevio.map.mvp.bean.DialogFindCarItem;
import com.prilevio.map.mvp.bean.MyLocationBean;
import com.prilevio.map.mvp.bean.RespCarLocation;
import com.prilevio.map.mvp.bean.RespCityWeatherBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.map.mvp.model.GetAddressListModel;
import com.prilevio.map.mvp.presenter.GetAddressPresenter;
import com.prilevio.map.mvp.presenter.GetMyLocationPresenter;
import com.prilevio.map.utils.MapUtil;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.base.ResumeBaseFragment;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mapapi.overlayutil.WalkingRouteOverlay;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;
import com.prilevio.vehicleservice.utils.ToastHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页Fragment
 */
public class NaviHomeFragment extends ResumeBaseFragment<GetAddressPresenter, GetAddressListModel>
        implements View.OnClickListener,
        LocationContract.GetAddressView,
        LocationContract.IMyLocationView,
        CompoundButton.OnCheckedChangeListener,
        BaiduMap.OnMarkerClickListener, DialogFragmentFindCar.OnNaviClickListener {

    public final static String START_LAT = "START_LAT";//起点纬度
    public final static String START_LNG = "START_LNG";//起点经度
    /**
     * END_LAT and END_LNG carry the car coordinates, as strings, to the fence and panorama screens
     * in onClick.
     */
    public final static String END_LAT = "END_LAT";//终点纬度
    public final static String END_LNG = "END_LNG";//终点经度
    /**
     * Static list shared by every instance; onJumpToNavi scans it by class name so that a second
     * guide screen is not started while one is listed.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    public final static String LOCATION = "LOCATION";
    //当前出发地:详细地址
    private String startLocation;
    //当前出发点纬度
    private double lat;
    //当前出发点经度
    private double lng;
    //地图覆盖物
    private WalkingRouteOverlay overlay;
    //获取详细地址监听器
    private GeoCoder mSearch;
    //百度地图
    private BaiduMap mBaiduMap;
    //MapView
    private MapView mMapView;
    //车的地址
    private String address;
    //百度car标
    private Marker carMarker;
    //跑步入口按钮
    private ImageButton btnRun;
    //处理车辆地址及所在省、市、区的消息
    private Handler mHandler;
    //天气显示控件
    private ImageView imgWeather;
    /**
     * Filled together with imgWeather in showCityWeather, which writes only when both views have
     * been found.
     */
    private TextView txtWeather;
    //城市名称
    private String city;
    //自定义的定位图标
    private BitmapDescriptor mIconLocation;
    //获取我的位置的Presenter
    private GetMyLocationPresenter mGetMyLocationPresenter;
    //车辆位置更新
    private UpdateLocationTask updateLocationTask;
    /**
     * Posted by the first what=0 message after each start, then reposts itself; it is removed only
     * in onDestroy.
     */
    private UpdateWeatherTask updateWeatherTask;
    /**
     * Holds the last find-car dialog created in onMarkerClick.
     */
    private DialogFragmentFindCar dialog = null;
    /**
     * One model shared with the dialog: the address is set on what=1 messages, and time and
     * distance are set in showWalkingRoute, so the dialog shows whichever values were filled in
     * last.
     */
    private DialogFindCarItem findCarItem = new DialogFindCarItem();
    /**
     * Set on the first navigation permission request, so routeplanToNavi requests the extra
     * permissions at most once per fragment instance.
     */
    private boolean hasRequestComAuth = false;
    /**
     * Car coordinates are kept as strings and parsed with Double.parseDouble wherever a LatLng is
     * needed; until the first car fix they stay "0", which is what fence and panorama receive.
     */
    private String carLat = "0";
    private String carLng = "0";
    //人与车的距离
    private int carPersonDistance;
    //第一次时进入
    private int isFirstTimeIn = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navi_home;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        MapView.setMapCustomEnable(true);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        //设置缩放级别
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15f);
        mBaiduMap.setMapStatus(update);
        EditText edtDestAddress = (EditText) view.findViewById(R.id.edt_dest_address);
        edtDestAddress.setOnClickListener(this);
        StatusBarUtil.setTranslucentForImageView(getActivity(), edtDestAddress);
        //路况显示
        CheckBox chkTraffic = (CheckBox) view.findViewById(R.id.chk_trafffic);
        chkTraffic.setOnCheckedChangeListener(this);
        //围栏
        ImageButton btnFence = (ImageButton) view.findViewById(R.id.btn_fence);
        btnFence.setOnClickListener(this);
        //轨迹
        ImageButton btnTrail = (ImageButton) view.findViewById(R.id.btn_trail);
        btnTrail.setOnClickListener(this);
        //全景
        ImageButton btnPanorama = (ImageButton) view.findViewById(R.id.btn_panorama);
        btnPanorama.setOnClickListener(this);
        //定位当前位置
        ImageButton btnLocate = (ImageButton) view.findViewById(R.id.btn_locate);
        btnLocate.setOnClickListener(this);
        //创建群组
        ImageButton btnCreateGroup = (ImageButton) view.findViewById(R.id.btn_create_group);
        btnCreateGroup.setOnClickListener(this);
        //隐藏地图LOGO
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //比例尺不显示
        mMapView.showScaleControl(false);
        //拿掉百度缩放按钮
        mMapView.showZoomControls(false);
        imgWeather = (ImageView) view.findViewById(R.id.icon_weather);
        txtWeather = (TextView) view.findViewById(R.id.tv_temperature);
        btnRun = (ImageButton) view.findViewById(R.id.btn_run);
        btnRun.setOnClickListener(this);
        //车辆位置更新
        updateLocationTask = new UpdateLocationTask();
        //天气更新
        updateWeatherTask = new UpdateWeatherTask();
        //初始化
        mSearch = GeoCoder.newInstance();
        //设置地理编码检索监听者
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            // Forwards the car's address as a what=1 message; mHandler is created in initData, so
            // that must have run before any result arrives, and a null address is ignored by the
            // handler, so no marker is drawn for it.
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                //将汽车的标注响应地址显示出来
                mHandler.obtainMessage(1, result.getAddress()).sendToTarget();
            }
        });
        // The navigation SDK is set up only when MapUtil.initDirs() returns true; routeplanToNavi
        // later checks MapUtil.hasInitSuccess.
        if (MapUtil.initDirs()) {
            MapUtil.initNavi(getActivity());
        }
        mGetMyLocationPresenter = new GetMyLocationPresenter();
        mGetMyLocationPresenter.attachVM(this, null);
        //初始化自定义的定位图标
        mIconLocation = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);
    }

    @Override
    public void initData() {
        // what=1 carries the car's reverse-geocoded address and redraws the marker; what=0 carries
        // the user's comma-separated region string and is acted on only once per start.
        mHandler = new Handler(msg -> {
            if (msg.what == 1) {
                if (msg.obj != null) {
                    address = (String) msg.obj;
                    findCarItem.setAddress(address);
                    addCarMarker();
                }
            } else if (msg.what == 0) {
                // isFirstTimeIn lets only the first fix after each onStop recentre the map and
                // post the weather task; later fixes skip the whole block.
                if (isFirstTimeIn == 0) {
                    isFirstTimeIn++;
                    //定位到我的位置
                    centerToMyLocation();
                    // The full region string is stored under "DISTRICT" before parsing, e.g.
                    // "A省,B市,C区".
                    SpUtil.put(mContext, "DISTRICT", msg.obj.toString());
                    String[] position = msg.obj.toString().split(",");
                    // Needs at least three comma parts; the second part is cut before its first
                    // "市", so "B市" gives city "B". Without "市" the city is left unchanged and the
                    // weather task is not posted.
                    if (position != null && position.length > 2) {
                        String cityStr = position[1];
                        if (cityStr.contains("市")) {
                            city = cityStr.substring(0, cityStr.indexOf("市"));
                            /**显示天气**/
                            mHandler.post(updateWeatherTask);
                        }
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Decodes the resource into a Bitmap and wraps it as a marker icon; each call makes a new
     * descriptor.
     */
    private BitmapDescriptor getBitmapDescriptor(int drawId) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawId);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        return descriptor;
    }

    private void addCarMarker() {
        // Eight frames in a back-and-forth order, car then car1 to car4 and back down to car1, so
        // the animation loops without a jump.
        ArrayList<BitmapDescriptor> bdList = new ArrayList<>();
        bdList.add(getBitmapDescriptor(R.mipmap.icon_car));
        bdList.add(getBitmapDescriptor(R.mipmap.icon_car1));
        bdList.add(getBitmapDescriptor(R.mipmap.icon_car2));
        bdList.add(getBitmapDescriptor(R.mipmap.icon_car3));
        bdList.add(getBitmapDescriptor(R.mipmap.icon_car4));
        bdList.add(getBitmapDescriptor(R.mipmap.icon_car3));
        bdList.add(getBitmapDescriptor(R.mipmap.icon_car2));
        bdList.add(getBitmapDescriptor(R.mipmap.icon_car1));
        /* ----------------- 添加汽车位置的mark ---------------------- */
        if (carMarker != null) {
            carMarker.remove();
        }
        // Anchor (0.5, 1.0) places the bottom centre of the icon on the car's point; period sets
        // the frame interval for the icon list.
        OverlayOptions option = new MarkerOptions()
                .anchor(0.5f, 1.0f)
                .position(new LatLng(Double.parseDouble(carLat), Double.parseDouble(carLng)))
                .icons(bdList)
                .period(15);
        carMarker = (Marker) mBaiduMap.addOverlay(option);
        // Re-registers this fragment as the marker listener, because showWalkingRoute hands marker
        // clicks to the route overlay; whichever ran last receives the taps.
        mBaiduMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onCustomResume() {
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), null);
        //设置定位可以显示
        mBaiduMap.setMyLocationEnabled(true);
        // With GPS off, only the dialog is shown and no location is requested, but car polling is
        // still posted below.
        if (!MapUtil.isGPSEnabled()) {
            MapUtil.showGPSDialog(getActivity());
        } else {
            //Android6.0权限处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !MapUtil.hasPhoneAuth(MapUtil.authBaseArr)) {
                requestPermissions(MapUtil.authBaseArr, MapUtil.authBaiduLocateRequestCode);//自定义的code
                return;
            } else {
                //获得当前的位置
                mGetMyLocationPresenter.getMyLocation();
            }
        }
        //开始定时任务
        mHandler.postDelayed(updateLocationTask, 1000);
    }

    @Override
    public void onCustomPause() {
        super.onCustomPause();
        // Stops car polling and location updates; the weather task keeps running because only
        // onDestroy removes it.
        mHandler.removeCallbacks(updateLocationTask);
        mGetMyLocationPresenter.stopLocate();
        mBaiduMap.setMyLocationEnabled(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting lets the next fix after a restart recentre the map and parse the city again,
        // which also posts the weather task again.
        isFirstTimeIn = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The weather task is cleared here; the location task is cleared in onCustomPause.
        mHandler.removeCallbacks(updateWeatherTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 点击定位回到我的位置
     */
    private void centerToMyLocation() {
        // Uses the last fix stored by showMyLocation; before any fix lat and lng are 0.0, so the
        // map animates to 0,0.
        LatLng myLocation = new LatLng(lat, lng);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myLocation);
        if (null != msu && mBaiduMap != null) {
            // Failures while animating are caught and printed, so the locate button cannot crash
            // the screen.
            try {
                mBaiduMap.animateMapStatus(msu);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Search and locate need GPS to be on; fence, trail and panorama jump through
        // JumpApplication with the BindDevice type; run and create group jump without a type, and
        // run names its target by the string "Running".
        int id = v.getId();
        if (id == R.id.edt_dest_address) {
            if (!MapUtil.isGPSEnabled()) {
                MapUtil.showGPSDialog(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.btn_fence) {
            MengPostManager.onEvent(mContext, "map_fence_click");
            Bundle bundle = new Bundle();
            bundle.putString(END_LAT, carLat);
            bundle.putString(END_LNG, carLng);
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setJumpType(JumpPresenter.JumpType.BindDevice).setContext(getActivity()).setBundle(bundle), FenceActivity.class);
        } else if (id == R.id.btn_trail) {
            MengPostManager.onEvent(mContext, "map_trace_click");
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setJumpType(JumpPresenter.JumpType.BindDevice).setContext(getActivity()), TrailActivity.class);
        } else if (id == R.id.btn_panorama) {
            MengPostManager.onEvent(mContext, "map_panorama_click");
            Bundle bundle = new Bundle();
            bundle.putString(END_LAT, carLat);
            bundle.putString(END_LNG, carLng);
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setJumpType(JumpPresenter.JumpType.BindDevice).setContext(getActivity()).setBundle(bundle), PanoramaMapActivity.class);
        } else if (id == R.id.btn_locate) {
            if (!MapUtil.isGPSEnabled()) {
                MapUtil.showGPSDialog(getActivity());
            } else {
                centerToMyLocation();
            }
        } else if (id == R.id.btn_run) {
            MengPostManager.onEvent(mContext, "map_run_click");
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setContext(getActivity()), "Running");
        } else if (id == R.id.btn_create_group) {
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setContext(getActivity()), CreateGroupActivity.class);
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * 显示汽车当前位置
     */
    @Override
    public void showLocation(RespCarLocation respCarLocation) {
        // Both coordinates are parsed below, and parseDouble throws on a null or non-numeric
        // value. Two requests follow: a walking route from the user's stored position to the car,
        // and a reverse geocode of the car point; the marker is drawn only when that address
        // returns as a what=1 message.
        carLat = respCarLocation.getLatitude();
        carLng = respCarLocation.getLongitude();
        //获取人到车的步行路线
        mGetMyLocationPresenter.getWalkingRoute(lat, lng, Double.parseDouble(carLat), Double.parseDouble(carLng));
        //根据汽车的经纬度坐标获得地址详细信息
        LatLng startPoint = new LatLng(Double.parseDouble(carLat), Double.parseDouble(carLng));
        // 获取startPoint的地址信息
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(startPoint));
    }

    @Override
    public void showLocationFailed() {
        // Clears the drawings only; findCarItem, carLat and carLng keep their last values.
        if (overlay != null) overlay.removeFromMap();
        if (carMarker != null) carMarker.remove();
    }

    /**
     * 天气显示
     */
    @Override
    public void showCityWeather(RespCityWeatherBean respCityWeatherBean) {
        if (txtWeather != null && imgWeather != null) {
            String temperature = respCityWeatherBean.getTemperature();
            txtWeather.setText(temperature + "℃");
            String icon = "icon_" + respCityWeatherBean.getCondiType();
            // The icon is looked up by the name "icon_" plus the condition type in the app's
            // mipmap resources; getIdentifier returns 0 when no such resource exists.
            int resID = getResources().getIdentifier(icon, "mipmap", getActivity().getApplicationInfo().packageName);
            imgWeather.setBackgroundResource(resID);
            imgWeather.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 路况显示监听
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both directions of the toggle log the same event name.
        MengPostManager.onEvent(mContext, "map_start_navigation_click");
        if (isChecked) {
            // 开启交通图
            mBaiduMap.setTrafficEnabled(true);
            ToastHelper.showToast("当前路况已开启！");
        } else {
            // 关闭交通图
            mBaiduMap.setTrafficEnabled(false);
            ToastHelper.showToast("当前路况已关闭！");
        }
    }

    /**
     * 点击我的汽车
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The dialog gets the shared findCarItem with whatever address, time and distance earlier
        // callbacks filled in; returning false leaves the map's default marker handling in place.
        dialog = DialogFragmentFindCar.getInstance(findCarItem);
        dialog.setOnNaviClickListener(this);
        dialog.show(getFragmentManager(), "DialogFragmentFindCar");
        return false;
    }

    @Override
    public void naviForCar() {
        // carPersonDistance comes from the last walking route result; below 100 a nearby toast is
        // shown and navigation stops. It starts at 0, so navigation never starts before a route
        // result arrives.
        if (carPersonDistance < 100) {
            showCustomToast(getString(R.string.your_car_is_nearby));
            return;
        }
        routeplanToNavi();
    }

    /**
     * 发起导航
     */
    private void routeplanToNavi() {
        // Only shows a toast; execution continues to the permission check and jumpToNavi.
        if (!MapUtil.hasInitSuccess) {
            Toast.makeText(mContext, "还未初始化!", Toast.LENGTH_SHORT).show();
        }
        //Android6.0权限处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !MapUtil.hasPhoneAuth(MapUtil.authComArr)) {
            if (!hasRequestComAuth) {
                hasRequestComAuth = true;
                requestPermissions(MapUtil.authComArr, MapUtil.authComRequestCode);
                return;
            } else {
                Toast.makeText(mContext, "没有完备的权限!", Toast.LENGTH_SHORT).show();
            }
        }
        // The user's position and address are the start, and the car's coordinates and geocoded
        // address are the end.
        mGetMyLocationPresenter.jumpToNavi(getActivity(), lat, lng, startLocation, Double.parseDouble(carLat), Double.parseDouble(carLng), address);
    }

    /**
     * 显示当前位置
     */
    @Override
    public void showMyLocation(MyLocationBean myLocationBean) {
        // Draws the location layer with the custom icon in NORMAL mode, so the map is not moved to
        // follow the user.
        mBaiduMap.setMyLocationData(myLocationBean.getData());
        //设置自定义图标
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mIconLocation);
        mBaiduMap.setMyLocationConfiguration(config);
        lat = myLocationBean.getLat();
        lng = myLocationBean.getLng();
        startLocation = myLocationBean.getLocation();

        // Hands the region string to the handler as what=0, where only the first fix after each
        // start is parsed.
        Message msg = mHandler.obtainMessage(0);
        msg.obj = myLocationBean.getProvinceCityDistrict();
        msg.sendToTarget();
    }

    /**
     * 显示人到车的步行路线
     *
     * @param walkingRouteResult WalkingRouteResult
     */
    @Override
    public void showWalkingRoute(WalkingRouteResult walkingRouteResult) {
        List<WalkingRouteLine> allLine = walkingRouteResult.getRouteLines();
        // A null or empty route list returns early, keeping the previous overlay, distance and
        // dialog values.
        if (allLine == null || allLine.size() == 0) return;
        if (overlay != null) overlay.removeFromMap();
        carPersonDistance = 0;
        int duration = 0;
        // Each pass overwrites both values, so they end up as the last route line's distance and
        // duration.
        for (WalkingRouteLine routeLine : allLine) {
            carPersonDistance = routeLine.getDistance();
            duration = routeLine.getDuration();
        }
        findCarItem.setTime(MapUtil.getTimeStr(duration));
        findCarItem.setDistance(MapUtil.getDistanceStr(carPersonDistance));
        //将Route覆盖到百度地图UI上
        overlay = new WalkingRouteOverlay(mBaiduMap);
        // The overlay now receives marker clicks until addCarMarker registers this fragment again.
        mBaiduMap.setOnMarkerClickListener(overlay);
        // The first route line is drawn; its start and terminal nodes are cleared before it is
        // handed to the overlay.
        WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines().get(0);
        walkingRouteLine.setStarting(null);
        walkingRouteLine.setTerminal(null);
        overlay.setData(walkingRouteResult.getRouteLines().get(0));
        overlay.addToMap();
        try {
            // A failure while fitting the route in view is caught and printed, leaving the camera
            // where it was.
            overlay.zoomToSpan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDrivingRoute(DrivingRouteResult drivingRouteResult) {

    }

    /**
     * 判断栈中是否已经存在引导页面
     */
    @Override
    public void onJumpToNavi(BNRoutePlanNode mBNRoutePlanNode) {

        for (Activity ac : activityList) {
            // Matched by the class name suffix of each listed activity; any match returns without
            // starting a new guide screen.
            if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {
                return;
            }
        }
        Intent intent = new Intent(mContext, BNDemoGuideActivity.class);
        Bundle bundle = new Bundle();
        // The route node is passed as Serializable under LocationConst.ROUTE_PLAN_NODE.
        bundle.putSerializable(LocationConst.ROUTE_PLAN_NODE, mBNRoutePlanNode);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant loop only continues, so routeplanToNavi runs whatever the results are;
        // hasRequestComAuth is already true, so it will not request again.
        if (requestCode == MapUtil.authComRequestCode) {//自定义的code
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
            }
            routeplanToNavi();
        } else if (requestCode == MapUtil.authBaiduLocateRequestCode) {
            // Any denied permission shows a toast and stops; only when all are granted is the
            // location requested.
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, "缺少定位基本的权限!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            //获得当前的位置
            mGetMyLocationPresenter.getMyLocation();
        }
    }

    /**
     * 更新汽车位置
     */
    public class UpdateLocationTask implements Runnable {
        @Override
        public void run() {
            //判断用户是否已有设备序列号
            if (AppCacheManager.get().getUserInfo() != null && AppCacheManager.get().getUserInfo().getSn() != null) {
                mPresenter.getCarLocation(2, AppCacheManager.get().getUserInfo().getSn());
                // Reposts itself every 40,000 ms while the serial number stays available.
                mHandler.postDelayed(this, 40 * 1000);
            }
        }
    }

    /**
     * 城市天气定时任务
     */
    public class UpdateWeatherTask implements Runnable {
        @Override
        public void run() {
            // city stays null until the first region string is parsed; the task still reposts
            // itself every 1,800,000 ms (30 minutes).
            if (city != null) {
                mPresenter.getCityWeather(city);
            }
            mHandler.postDelayed(this, 30 * 60 * 1000);
        }
    }

}
