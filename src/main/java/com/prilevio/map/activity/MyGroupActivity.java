/*
 * Runs a group map screen: a horizontal list of member avatars, a map with each other member's
 * avatar marker, a destination marker, and one driving route from the user's own position to a
 * picked member or to the destination. initData takes the group and member list from mPresenter,
 * which decides whether the user is the admin. GetMyLocationPresenter supplies the own position
 * through showMyLocation, route results through showDrivingRoute and navigation start through
 * onJumpToNavi. Presenter events (join, leave, kick-out, modify, location, online/offline) keep
 * two maps keyed by device id in step: overlayHashMap for markers and infoWindowMap for pop-up
 * windows. initData reads views and mSearch created in initView, so it must run after initView.
 */
package com.prilevio.map.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prilevio.common.CoreApp;
import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.utils.DateUtils;
import com.prilevio.common.utils.DisplayUtils;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.common.widget.recyclerview.BaseQuickAdapter;
import com.prilevio.common.widget.recyclerview.BaseViewHolder;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.common.widget.recyclerview.listener.OnItemClickListener;
import com.prilevio.group.mvp.contract.CreateGroupContract;
import com.prilevio.group.mvp.presenter.MyGroupPresenter;
import com.prilevio.group.service.ZCSendService;
import com.prilevio.map.R;
import com.prilevio.map.consts.LocationConst;
import com.prilevio.map.mvp.bean.MyLocationBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.map.mvp.presenter.GetMyLocationPresenter;
import com.prilevio.map.utils.MapUtil;
import com.prilevio.map.view.DialogFragmentShareGroupCode;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mapapi.overlayutil.DrivingRouteOverlay;
import com.prilevio.vehicleservice.mvp.bean.GroupItemBean;
import com.prilevio.vehicleservice.mvp.bean.RespCreateGroupBean;
import com.prilevio.vehicleservice.mvp.bean.RespGroupInfoBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * View for two presenters: mPresenter handles group membership and the destination, and
 * mGetMyLocationPresenter handles own location, routes and navigation. It also receives marker
 * taps and map taps.
 */
public class MyGroupActivity extends BaseAppActivity<MyGroupPresenter, CoreBaseModel>
        implements LocationContract.IMyLocationView, CreateGroupContract.IMyGroupView
        , BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    /**
     * Used both as the request code for SearchActivity and as the value of its FROM_PAGE extra, so
     * onActivityResult matches on it.
     */
    private static final int FROM_MY_GROUP = 1;

    private Toolbar toolbar;

    //Dialog
    private DialogFragmentShareGroupCode dialogFragmentShareGroupCode;

    //Button
    private ImageButton btnDelete;
    private ImageButton btnShowShare;

    //定位
    RespCreateGroupBean mGroupBean;
    GetMyLocationPresenter mGetMyLocationPresenter;
    /**
     * Set the first time routeplanToNavi asks for the navigation permissions, so they are asked
     * for once per activity instance. Later calls show a toast instead and go on to navigation.
     */
    private boolean hasRequestComAuth = false;
    /**
     * Last fix from showMyLocation. Both stay 0.0 until the first fix arrives, and every route
     * request uses them as its start point.
     */
    double my_lat;
    double my_lng;
    /**
     * Address of the destination from reverse geocoding. It is shown in txtDest and passed to
     * navigation as the end name. myLocation is the start name.
     */
    private String destAddress;
    private String myLocation;

    //目的点经纬度
    private double destLat;
    private double destLng;

    //TextView
    private TextView txtDest;
    private TextView txtCode;
    private TextView txtLocation;
    private TextView txtNick;
    private TextView txtOfflineTime;

    //RecyclerView
    CoreRecyclerView coreRecyclerView;

    /**
     * Bundle key under which each member marker stores its GroupItemBean. Click, refresh and
     * info-window code read the bean back from it.
     */
    private static final String GROUP_ITEM = "GROUP_ITEM";

    //组装marker
    private LinearLayout infoWindowLayout;

    private RelativeLayout layoutRoot;

    //百度地图
    private MapView mMapView;
    BaiduMap mBaiduMap;
    private BitmapDescriptor mIconLocation;
    private Marker destMarker;
    /**
     * The initializer runs while my_lat and my_lng are still 0.0, so this starts at (0,0).
     * zoomToOverView leaves it out until showMyLocation replaces it.
     */
    private LatLng myLatLng = new LatLng(my_lat, my_lng);

    /**
     * Device id to avatar marker. loadHeadMarker removes a device's old marker before storing the
     * new one, so the map keeps one marker per device.
     */
    private Map<String, Marker> overlayHashMap = new HashMap<>();

    /**
     * Device id to the latest InfoWindow built by putInfoWindow. List taps, marker taps and
     * refreshes show windows from here.
     */
    Map<String, InfoWindow> infoWindowMap = new HashMap<>();

    /**
     * Makes the initial route or re-centering run only on the first location fix. Later message-0
     * posts do nothing.
     */
    private boolean isFirstTimeIn = true;

    //主线程消息处理
    private Handler mHandler;

    /**
     * Destination lookup that lives for the whole activity and is destroyed in onDestroy.
     * mGetMarkerLocation is replaced by each member lookup.
     */
    private GeoCoder mSearch;
    private GeoCoder mGetMarkerLocation;

    /**
     * Replaced in initData by the presenter's list. Entry 0 is treated as the admin: the share
     * dialog takes its nick, and a member with no destination routes to its position.
     */
    List<GroupItemBean> mGroupItemList = new ArrayList<>();

    /**
     * Only one route is kept. Each new route or cleared destination removes the previous overlay
     * first.
     */
    DrivingRouteOverlay drivingRouteOverlay;

    /**
     * Static list that onJumpToNavi scans to avoid opening a second guide screen. This class only
     * reads it.
     */
    public static List<Activity> activityList = new LinkedList<>();

    //头像加载
    private DisplayImageOptions options;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_group;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Used only as the parent when inflating marker layouts, so their layout params resolve.
        // The views are not attached to it.
        layoutRoot = (RelativeLayout) findViewById(R.id.root_layout);

        // Records the time the screen was entered before anything else is set up.
        saveEnterTime();
        // Attaches this activity as the location presenter's view, so its results come back
        // through the IMyLocationView callbacks below.
        mGetMyLocationPresenter = new GetMyLocationPresenter();
        mGetMyLocationPresenter.attachVM(this, null);

        //标题栏
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        //百度地图
        initBaiduMap();

        //头像加载配置
        initImageLoader();

        //RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // The member avatars scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        coreRecyclerView = (CoreRecyclerView) findViewById(R.id.member_recyclerview);

        // Binds each member's name and head image, then sets the badge and remove button according
        // to the viewer's role.
        coreRecyclerView.init(layoutManager, new BaseQuickAdapter<GroupItemBean, BaseViewHolder>(R.layout.item_group_member) {
            @Override
            protected void convert(BaseViewHolder helper, GroupItemBean item) {
                helper.setText(R.id.tv_memberName, item.getNick());
                item.loadHead((ImageView) helper.getView(R.id.iv_photo_item), item.getHead());

                // Admin view: the admin's own item gets the leader badge and every other member
                // gets the remove button. Member view: no remove buttons, and the badge reads
                // leader for the admin and "me" for the item whose device id equals this phone's
                // SN.
                if (mPresenter.isAdmin()) {
                    //队长权限
                    if (item.isAdmin()) {
                        //队长标识
                        ((TextView) helper.getView(R.id.group_leader)).setText(R.string.group_leader);
                        helper.setVisible(R.id.group_leader, true);
                        helper.setVisible(R.id.iv_photo_item_clear, false);
                    } else {
                        helper.setVisible(R.id.group_leader, false);
                        helper.setVisible(R.id.iv_photo_item_clear, true);
                    }
                } else {
                    //队员权限
                    if (item.isAdmin()) {
                        //队长标识
                        ((TextView) helper.getView(R.id.group_leader)).setText(R.string.group_leader);
                        helper.setVisible(R.id.group_leader, true);
                    } else {
                        //头像右下角小标识
                        if (TextUtils.equals(item.getDeviceId(), AppCacheManager.get().getUserInfo().getPhoneSn())) {
                            ((TextView) helper.getView(R.id.group_leader)).setText(R.string.me);
                            helper.setVisible(R.id.group_leader, true);
                        } else {
                            helper.setVisible(R.id.group_leader, false);
                        }
                    }
                    helper.setVisible(R.id.iv_photo_item_clear, false);
                }

                //终端状态：离线手机置灰
                if (item.getStatus() == 0) {
                    helper.getView(R.id.iv_photo_item).setAlpha(0.5f);
                } else {
                    helper.getView(R.id.iv_photo_item).setAlpha(1f);
                }

                // Registers the remove button so its taps reach onItemChildClick rather than the
                // item click.
                helper.addOnClickListener(R.id.iv_photo_item_clear);
            }
        });

        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                //如果是队长则为目的点，否则为队员
                int locate = mPresenter.isAdmin() ? 0 : 1;
                if (position == locate) {
                    //隐藏浮窗
                    mBaiduMap.hideInfoWindow();

                    //目的点剪影
                    if (mGroupBean.getLatitude() > 0 && mGroupBean.getLongitude() > 0) {
                        mGetMyLocationPresenter.getDrivingRoute(my_lat, my_lng, mGroupBean.getLatitude(), mGroupBean.getLongitude());
                    } else {
                        if (drivingRouteOverlay != null) {
                            drivingRouteOverlay.removeFromMap();
                        }
                        centerToMyLocation(my_lat, my_lng);
                    }

                } else {
                    //队员列表定位样式
                    if (mGroupItemList.get(position) != null && mGroupItemList.get(position).getLatitude() > 0 && mGroupItemList.get(position).getLongitude() > 0) {
                        mGetMyLocationPresenter.getDrivingRoute(my_lat, my_lng
                                , mGroupItemList.get(position).getLatitude(), mGroupItemList.get(position).getLongitude());

                        // A member's window exists only once its address lookup and avatar load
                        // have finished and putInfoWindow has run.
                        if (infoWindowMap.get(mGroupItemList.get(position).getDeviceId()) != null) {
                            mBaiduMap.showInfoWindow(infoWindowMap.get(mGroupItemList.get(position).getDeviceId()));
                        }
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Asks for confirmation, then has the presenter remove that member by device id.
                if (view.getId() == R.id.iv_photo_item_clear && coreRecyclerView.getAdapter().getItem(position) != null) {
                    GroupItemBean item = (GroupItemBean) coreRecyclerView.getAdapter().getItem(position);
                    String memberName = item.getNick();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setPositiveButton("确定", (dialogInterface, which) -> {
                        mPresenter.delete(item.getDeviceId());
                    });
                    dialog.setMessage("是否将队员" + memberName + "移出车队？");
                    dialog.setNeutralButton("取消", (dialogInterface, which) -> dialogInterface.dismiss());
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        };

        coreRecyclerView.addOnItemClickListener(onItemClickListener);


        //目的点
        RelativeLayout layoutDest = (RelativeLayout) findViewById(R.id.layout_dest);
        // With a destination set, a tap routes to it. Without one, an admin opens the search
        // screen, whose result comes back in onActivityResult, and a member's tap does nothing.
        layoutDest.setOnClickListener(v -> {
            if (mGroupBean.getLatitude() > 0 && mGroupBean.getLongitude() > 0) {
                mGetMyLocationPresenter.getDrivingRoute(my_lat, my_lng, mGroupBean.getLatitude(), mGroupBean.getLongitude());
            } else {
                if (mPresenter.isAdmin()) {
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    intent.putExtra("FROM_PAGE", FROM_MY_GROUP);
                    startActivityForResult(intent, FROM_MY_GROUP);
                }
            }
        });

        txtDest = (TextView) findViewById(R.id.txt_dest);
        btnDelete = (ImageButton) findViewById(R.id.dest_delete);

        // The delete button becomes visible only for an admin, once showDestLocation has displayed
        // a destination.
        btnDelete.setOnClickListener(v -> {
            showDeleteDestDialog(this);
        });

        //车队码
        txtCode = (TextView) findViewById(R.id.txt_group_code);

        //居中
        ImageButton btnLocate = (ImageButton) findViewById(R.id.btn_locate);
        btnLocate.setOnClickListener(v -> {
            centerToMyLocation(my_lat, my_lng);
        });

        //概览
        ImageButton btnOverView = (ImageButton) findViewById(R.id.btn_overView);
        btnOverView.setOnClickListener(v -> {
            zoomToOverView();
        });

        //////////////////////////////////Navi///////////////////////////////////
        if (MapUtil.initDirs()) {
            MapUtil.initNavi(this);
        }

        // Own-position icon, applied in showMyLocation on each fix.
        mIconLocation = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);

        // The callback returns false for every message, so Handler.handleMessage still runs after
        // it.
        mHandler = new Handler(msg -> {
            if (msg.what == 1) {
                if (msg.obj != null) {
                    showDestLocation((String) msg.obj);
                }
            } else if (msg.what == 0) {
                // First fix only. With a destination, the code routes to it and places the
                // destination marker, replacing any earlier one. Without one, an admin re-centers
                // and a member routes to entry 0 of the member list.
                if (isFirstTimeIn) {
                    isFirstTimeIn = false;
                    if (mGroupBean.getLatitude() > 0 && mGroupBean.getLongitude() > 0) {
                        //如果有目的点
                        mGetMyLocationPresenter.getDrivingRoute(my_lat, my_lng, mGroupBean.getLatitude()
                                , mGroupBean.getLongitude());

                        //加上目的点的marker
                        LatLng latLng = new LatLng(mGroupBean.getLatitude(), mGroupBean.getLongitude());
                        if (destMarker != null) {
                            destMarker.remove();
                        }
                        destMarker = MapUtil.addMarker(mBaiduMap, latLng, R.mipmap.icon_destination);
                    } else {
                        if (mPresenter.isAdmin()) {
                            //如果未设置目的点，队长回到我的位置的视角，无需重新绘制剪影
                            centerToMyLocation(my_lat, my_lng);
                        } else {
                            if (mGroupItemList != null && mGroupItemList.size() > 0) {
                                //队员显示默认的队长路径剪影，以队长的位置作为终点
                                mGetMyLocationPresenter.getDrivingRoute(my_lat, my_lng, mGroupItemList.get(0).getLatitude()
                                        , mGroupItemList.get(0).getLongitude());
                            }
                        }
                    }
                }
            }
            return false;
        });

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The address is handed to mHandler as message 1. Null addresses are dropped
                // there, before showDestLocation runs.
                MyGroupActivity.this.mHandler.obtainMessage(1, reverseGeoCodeResult.getAddress()).sendToTarget();
            }
        });
    }

    @Override
    public void initData() {
        // The group comes from the "groupInfo" intent extra. The presenter decides the role and
        // owns the group bean and member list read below.
        RespGroupInfoBean bean = (RespGroupInfoBean) getIntent().getSerializableExtra("groupInfo");
        //区分队长/队员角色
        mPresenter.setGroup(bean);

        mGroupBean = mPresenter.getGroupBean();

        mGroupItemList = mPresenter.getGroupItemList();
        LogUtil.i(TAG, "mGroupItemList = " + mGroupItemList);

        // An admin gets a header with the invite button. The share dialog is built on the first
        // tap from entry 0's nick and the group code, then reused.
        if (mPresenter.isAdmin()) {
            View headView = LayoutInflater.from(mContext).inflate(R.layout.item_head, coreRecyclerView, false);
            coreRecyclerView.addHeaderView(headView, -1, 0);
            btnShowShare = (ImageButton) headView.findViewById(R.id.btn_invite);
            btnShowShare.setOnClickListener(v -> {
                if (dialogFragmentShareGroupCode == null) {
                    dialogFragmentShareGroupCode = DialogFragmentShareGroupCode.newInstance(mGroupItemList.get(0).getNick(), mGroupBean.getCode());
                }
                dialogFragmentShareGroupCode.show(getSupportFragmentManager(), "DialogFragmentShareGroupCode");
            });
        }

        // The destination text is not set here. It arrives later through mSearch and handler
        // message 1.
        if (mGroupBean.getLatitude() > 0 && mGroupBean.getLongitude() > 0) {
            LatLng destPoint = new LatLng(mGroupBean.getLatitude(), mGroupBean.getLongitude());
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(destPoint));
        }

        txtCode.setText(String.format(getResources().getString(R.string.group_code), mGroupBean.getCode()));

        // The title shows the member count, and every other member with coordinates gets a marker.
        if (mGroupItemList != null && mGroupItemList.size() > 0) {
            setToolBar(toolbar, String.format(getResources().getString(R.string.my_group), mGroupItemList.size()));
            coreRecyclerView.getAdapter().setNewData(mGroupItemList);

            addHeadMarker();
        }

        // Members cannot set a destination, so the icon is removed and "not set" is shown. If a
        // destination exists, the later reverse-geocode result overwrites this through
        // showDestLocation.
        if (!mPresenter.isAdmin()) {
            txtDest.setCompoundDrawables(null, null, null, null);
            txtDest.setText(R.string.dest_not_set);
        }

        // The service is started with this phone's SN. onLeaderDissolveTeam stops it.
        ZCSendService.startService(this, AppCacheManager.get().getUserInfo().getPhoneSn());
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();

        // The own-location layer is turned on at each resume and off in onStop.
        mBaiduMap.setMyLocationEnabled(true);

        //启用GPS
        if (!MapUtil.isGPSEnabled()) {
            MapUtil.showGPSDialog(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(MapUtil.hasPhoneAuth(MapUtil.authBaseArr))) {
            requestPermissions(MapUtil.authBaseArr, MapUtil.authBaiduLocateRequestCode);
        } else {
            mGetMyLocationPresenter.getMyLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop while the screen is hidden. setMapCustomEnable(true) reverses the
        // static switch that initBaiduMap turned off.
        mGetMyLocationPresenter.stopLocate();
        mBaiduMap.setMyLocationEnabled(false);
        MapView.setMapCustomEnable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FROM_MY_GROUP:
                // Stores the picked POI as the navigation target and sends it to the presenter.
                // The map and the destination text are not changed here.
                if (requestCode == FROM_MY_GROUP && resultCode == RESULT_OK && null != data) {
                    PoiInfo poiInfo = data.getExtras().getParcelable("POI_INFO");
                    destLat = poiInfo.location.latitude;
                    destLng = poiInfo.location.longitude;
                    mPresenter.setLocation(destLat, destLng);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Keeps the address for navigation and shows it with the pin icon. Only an admin gets the
     * delete button.
     */
    private void showDestLocation(String destAddress) {
        this.destAddress = destAddress;
        txtDest.setText(destAddress);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_destination_symbol);
        // setCompoundDrawables draws nothing unless bounds are set, so they are set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txtDest.setCompoundDrawables(drawable, null, null, null);

        if (mPresenter.isAdmin()) {
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMyLocation(MyLocationBean myLocationBean) {
        // Draws the own position with the custom icon in NORMAL mode.
        mBaiduMap.setMyLocationData(myLocationBean.getData());
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mIconLocation);
        mBaiduMap.setMyLocationConfiguration(config);

        // Each fix overwrites the stored position and start name that later route and navigation
        // requests use.
        my_lat = myLocationBean.getLat();
        my_lng = myLocationBean.getLng();
        myLocation = myLocationBean.getLocation();

        myLatLng = new LatLng(my_lat, my_lng);

        // Posted after every fix. Only the first one triggers the initial route, because of
        // isFirstTimeIn.
        mHandler.obtainMessage(0).sendToTarget();
    }

    @Override
    public void showWalkingRoute(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void showDrivingRoute(DrivingRouteResult drivingRouteResult) {
        List<DrivingRouteLine> allLine = drivingRouteResult.getRouteLines();

        // With no route line, the map falls back to the overview of all points. Otherwise the old
        // overlay is removed and the first line is drawn.
        if (allLine == null || allLine.size() == 0) {
            zoomToOverView();
            return;
        }

        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }

        drivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
        DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
        drivingRouteLine.setStarting(null);
        drivingRouteLine.setTerminal(null);
        drivingRouteOverlay.setData(drivingRouteLine);
        drivingRouteOverlay.addToMap();

        // Any exception from fitting the route is printed, and the route stays drawn at the
        // current zoom.
        try {
            drivingRouteOverlay.zoomToSpan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJumpToNavi(BNRoutePlanNode mBNRoutePlanNode) {
        // If any tracked activity's class name ends with BNDemoGuideActivity, navigation is not
        // opened again.
        for (Activity ac : activityList) {
            if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {
                return;
            }
        }
        Intent intent = new Intent(mContext, BNDemoGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(LocationConst.ROUTE_PLAN_NODE, mBNRoutePlanNode);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the navigation permission request, routeplanToNavi runs again whatever was
        // granted. Because hasRequestComAuth is now true, it does not ask again. For the location
        // request, any denial shows a toast and stops, and an empty result array lets location
        // start.
        if (requestCode == MapUtil.authComRequestCode) {
            for (int ret : grantResults) {
            }
            routeplanToNavi();
        } else if (requestCode == MapUtil.authBaiduLocateRequestCode) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, "缺少定位基本的权限!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            mGetMyLocationPresenter.getMyLocation();
        }
    }

    /**
     * 地图居中
     *
     * @param lat
     * @param lng
     */
    final void centerToMyLocation(double lat, double lng) {
        // Animates only the map center and keeps the current zoom.
        LatLng myLocation = new LatLng(lat, lng);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myLocation);
        if (msu != null && mBaiduMap != null) {
            mBaiduMap.animateMapStatus(msu);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped first, so no queued address reaches showDestLocation after
        // the views and geocoder are torn down.
        mHandler.removeCallbacksAndMessages(null);
        mSearch.destroy();
        mMapView.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }


    /**
     * On confirm, the text and icon reset to "tap to set" and the presenter is told to delete the
     * destination. The marker and route are not touched here.
     */
    private void showDeleteDestDialog(Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setPositiveButton("确定", (dialogInterface, which) -> {
            //删除目的地点
            txtDest.setText(R.string.click_set_dest);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_add_address);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtDest.setCompoundDrawables(drawable, null, null, null);

            //删除这个目的地
            mPresenter.deleteLocation();
        });

        dialog.setMessage("是否删除当前目的地点?");
        dialog.setNeutralButton("取消", (dialogInterface, which) -> {
            dialogInterface.dismiss();
        });
        dialog.show();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The destination marker opens its navigation pop-up. A member marker opens its window and
        // marks its stored bean as open, so showInfoWindow can reopen it after list changes.
        // Returning false does not consume the tap.
        if (marker.equals(destMarker)) {
            showDestPopInfo(mMapView, destMarker);
        } else {
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                GroupItemBean groupItemBean = (GroupItemBean) bundle.getSerializable(GROUP_ITEM);
                mBaiduMap.showInfoWindow(infoWindowMap.get(groupItemBean.getDeviceId()));
                groupItemBean.setShowInfoWindow(true);
                bundle.putSerializable(GROUP_ITEM, groupItemBean);
                marker.setExtraInfo(bundle);
            }
        }
        return false;
    }

    /**
     * Takes the marker position as the navigation target. Tapping the pop-up, offset 60 dp from
     * the marker, starts routeplanToNavi.
     */
    private void showDestPopInfo(MapView mMapView, Marker marker) {

        destLat = marker.getPosition().latitude;
        destLng = marker.getPosition().longitude;

        LinearLayout layout = (LinearLayout) LayoutInflater.from(CoreApp.getAppContext()).inflate(R.layout.layout_marker_dest, mMapView, false);

        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(layout),
                marker.getPosition(), -DisplayUtils.dp2px(mContext, 60), new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                MyGroupActivity.this.routeplanToNavi();
            }
        });

        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * On M and later, missing permissions are requested once, and this returns until the result
     * arrives. Later calls show a toast and continue. The own position and name plus the
     * destination fields go to jumpToNavi, which answers through onJumpToNavi.
     */
    private void routeplanToNavi() {

        if (!MapUtil.hasInitSuccess) {
            Toast.makeText(mContext, "还未初始化!", Toast.LENGTH_SHORT).show();
        }
        // 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!MapUtil.hasPhoneAuth(MapUtil.authComArr)) {
                if (!hasRequestComAuth) {
                    hasRequestComAuth = true;
                    requestPermissions(MapUtil.authComArr, MapUtil.authComRequestCode);
                    return;
                } else {
                    Toast.makeText(mContext, "没有完备的权限!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        mGetMyLocationPresenter.jumpToNavi(this, my_lat, my_lng, myLocation, destLat, destLng, destAddress);
    }

    /**
     * 显示所有覆盖物
     */
    private void zoomToOverView() {

        // Fits the own position (only when both coordinates are above 0), the destination marker
        // and every member marker. Example: before the first fix, myLatLng is (0,0) and is left
        // out.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (myLatLng.latitude > 0 && myLatLng.longitude > 0) {
            builder.include(myLatLng);
        }

        if (destMarker != null) {
            builder.include(destMarker.getPosition());
        }

        //队员
        for (String key : overlayHashMap.keySet()) {
            Overlay overlay = overlayHashMap.get(key);
            if (overlay instanceof Marker) {
                LatLng point = ((Marker) overlay).getPosition();
                builder.include(point);
            }
        }

        LatLngBounds bounds = builder.build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }


    /*******************************************************
     *                      解散/退出车队
     *******************************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus use the menu_quit id, which onOptionsItemSelected handles. The admin's menu
        // dissolves the group and a member's menu leaves it.
        if (mPresenter.isAdmin()) {
            getMenuInflater().inflate(R.menu.menu_delete_my_group, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_leave_my_group, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_quit) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage(mPresenter.isAdmin() ? "是否解散车队？" : "是否离开车队？");
            // The role is checked again when the user confirms, choosing between dissolve and
            // quit.
            dialog.setPositiveButton("确定", (dialogInterface, which) -> {
                if (mPresenter.isAdmin()) {
                    mPresenter.dissolve();
                } else {
                    mPresenter.quit();
                }
            });
            dialog.setNeutralButton("取消", (dialogInterface, which) -> dialogInterface.dismiss());
            dialog.show();
        }
        return true;
    }

    /*******************************************************
     *                        实时位置
     *******************************************************/

    @Override
    public void onGPSNotify(Object result) {
        // Other members' updates rebuild their marker through the full lookup and avatar path.
        // This phone's own updates are ignored.
        GroupItemBean groupItemBean = (GroupItemBean) result;
        if (!TextUtils.equals(groupItemBean.getDeviceId(), AppCacheManager.get().getUserInfo().getPhoneSn())) {
            addMemberMarker(groupItemBean);
        }
    }

    @Override
    public void onLocationChanged(GroupItemBean groupItemBean) {
        if (!TextUtils.equals(groupItemBean.getDeviceId(), AppCacheManager.get().getUserInfo().getPhoneSn())) {
            LatLng latLng = new LatLng(groupItemBean.getLatitude(), groupItemBean.getLongitude());
            // A known member's marker is moved in place, and its window is rebuilt only if it was
            // open. An unknown member goes through the full marker creation.
            if (overlayHashMap.get(groupItemBean.getDeviceId()) != null) {
                Marker marker = overlayHashMap.get(groupItemBean.getDeviceId());
                //更新位置
                marker.setPosition(latLng);
                showNewInfoWindow(groupItemBean, marker);
            } else {
                addMemberMarker(groupItemBean);
            }
        }
    }

    /*******************************************************
     *                     车队成员更新
     *******************************************************/

    @Override
    public void onMemberJoin(GroupItemBean groupItemBean) {

        // Refreshes the list and the count from the presenter's list, then adds a marker for
        // anyone other than this phone.
        coreRecyclerView.getAdapter().notifyDataSetChanged();

        LogUtil.i(TAG, "getKAdapter = " + coreRecyclerView.getAdapter().getData());
        LogUtil.i(TAG, "getKGroup = " + AppCacheManager.get().getGroupInfo());
        setToolBar(toolbar, String.format(getResources().getString(R.string.my_group), mGroupItemList.size()));

        //添加新成员的覆盖物
        if (!TextUtils.equals(groupItemBean.getDeviceId(), AppCacheManager.get().getUserInfo().getPhoneSn())) {
            addMemberMarker(groupItemBean);
        }

        //自己加入车队
        if (!mPresenter.isAdmin() && groupItemBean.getDeviceId().equals(AppCacheManager.get().getUserInfo().getPhoneSn())) {
            mGetMyLocationPresenter.getDrivingRoute(my_lat, my_lng, mGroupItemList.get(0).getLatitude()
                    , mGroupItemList.get(0).getLongitude());
        }


    }

    @Override
    public void onFinishSelf() {
        finish();
    }

    @Override
    public void onLeaderDissolveTeam() {
        LogUtil.write(TAG, "onLeaderDissolveTeam");
        // The service stops for both roles. A member must confirm a dialog before the screen
        // closes, while an admin closes at once.
        ZCSendService.stopService(this);
        //如果不是队长
        if (!mPresenter.isAdmin()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage("队长已经解散了车队");
            dialog.setPositiveButton("确定", (dialogInterface, which) -> finish());
            dialog.show();
        } else {
            finish();
        }


    }

    @Override
    public void onMemberKickOut(GroupItemBean item) {
        //自己被踢
        if (TextUtils.equals(item.getDeviceId(), AppCacheManager.get().getUserInfo().getPhoneSn())) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage("您已被队长移出队伍");
            dialog.setPositiveButton("确定", (dialogInterface, which) -> finish());
            dialog.show();
        } else {

            //移除覆盖物
            if (overlayHashMap.get(item.getDeviceId()) != null) {
                overlayHashMap.get(item.getDeviceId()).remove();
                overlayHashMap.remove(item.getDeviceId());
            }

            showInfoWindow();

            //队员
            coreRecyclerView.getAdapter().notifyDataSetChanged();
            //标题人数
            setToolBar(toolbar, String.format(getResources().getString(R.string.my_group), mGroupItemList.size()));

        }
    }

    @Override
    public void onModify(GroupItemBean item) {
        //刷新成员项并更新覆盖物
        int index = coreRecyclerView.getAdapter().getData().indexOf(item);
        coreRecyclerView.getAdapter().notifyItemChanged(coreRecyclerView.getAdapter().getHeaderLayoutCount() + index);
        addMemberMarker(item);
    }

    @Override
    public void onLocationNotify(RespCreateGroupBean bean) {
        // With a destination, the code looks up its address, replaces the marker and routes to it.
        // Without one, it clears the route, the marker and the open window, and resets the text by
        // role.
        if (bean.getLatitude() > 0 && bean.getLongitude() > 0) {
            //添加目的点
            LatLng destPoint = new LatLng(bean.getLatitude(), bean.getLongitude());
            //设置目的点地址
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(destPoint));

            if (destMarker != null) {
                destMarker.remove();
            }

            destMarker = MapUtil.addMarker(mBaiduMap, destPoint, R.mipmap.icon_destination);

            mGetMyLocationPresenter.getDrivingRoute(my_lat, my_lng, bean.getLatitude(), bean.getLongitude());


        } else {

            if (drivingRouteOverlay != null) {
                drivingRouteOverlay.removeFromMap();
            }
            if (destMarker != null) {
                destMarker.remove();
            }

            if (mPresenter.isAdmin()) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_add_address);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txtDest.setCompoundDrawables(drawable, null, null, null);
                btnDelete.setVisibility(View.GONE);
                txtDest.setText(R.string.click_set_dest);

            } else {
                txtDest.setText(R.string.dest_not_set);
                txtDest.setCompoundDrawables(null, null, null, null);
            }

            mBaiduMap.hideInfoWindow();
        }
    }

    private void initBaiduMap() {
        // Turns the static custom-style switch off, which onStop turns back on, and sets marker
        // taps and a starting zoom of 18.
        mMapView = (MapView) findViewById(R.id.bmapView);
        //关闭地图定制
        MapView.setMapCustomEnable(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(this);

        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(18f);
        mBaiduMap.setMapStatus(update);

        // The map view's second child is hidden when it is an ImageView or ZoomControls.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //控件
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        //百度地图点击事件
        mBaiduMap.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Hides the window but leaves the bean's open flag as it is, so a later showInfoWindow
        // refresh can bring the window back.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // POI taps are not consumed.
        return false;
    }

    @Override
    public void onMemberLeave(String deviceId) {

        // Same cleanup as removing another member: drop the marker, restore any open window, then
        // refresh the list and title.
        if (overlayHashMap != null && overlayHashMap.get(deviceId) != null) {
            overlayHashMap.get(deviceId).remove();
            overlayHashMap.remove(deviceId);
        }

        showInfoWindow();

        //队员
        coreRecyclerView.getAdapter().notifyDataSetChanged();

        LogUtil.i(TAG, "getKAdapter = " + coreRecyclerView.getAdapter().getData());
        LogUtil.i(TAG, "getKGroup = " + AppCacheManager.get().getGroupInfo());

        //标题人数
        setToolBar(toolbar, String.format(getResources().getString(R.string.my_group), mGroupItemList.size()));
    }

    @Override
    public void onMemberOnOffline(GroupItemBean groupItemBean) {
        // The list is refreshed for every status change. The marker is updated only when the
        // member has coordinates and already has a marker, and it then gets a fresh bean and a
        // rebuilt window.
        coreRecyclerView.getAdapter().notifyDataSetChanged();

        if (groupItemBean.getLatitude() <= 0 || groupItemBean.getLongitude() <= 0) {
            return;
        }

        Marker marker = overlayHashMap.get(groupItemBean.getDeviceId());
        if (marker != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(GROUP_ITEM, groupItemBean);
            marker.setExtraInfo(bundle);
            putInfoWindow(marker);
        }
    }

    /*******************************************************
     *                     车队车标工具类
     *******************************************************/

    //添加队员最新位置的覆盖物
    private void addHeadMarker() {
        // Creates the first markers for every other member with a valid position.
        for (int i = 0; i < mGroupItemList.size(); i++) {
            GroupItemBean groupItemBean = mGroupItemList.get(i);
            //不添加自己的
            if (!TextUtils.equals(groupItemBean.getDeviceId(), AppCacheManager.get().getUserInfo().getPhoneSn())) {
                if ((groupItemBean.getLatitude() > 0) && (groupItemBean.getLongitude() > 0)) {
                    addMemberMarker(groupItemBean);
                }
            }
        }
    }

    //添加队员覆盖物
    private void addMemberMarker(GroupItemBean groupItemBean) {
        // Flow: reverse-geocode the position, store the address, then load the avatar at 100x100.
        // On success or failure, build the marker (without a photo on failure) and its window. A
        // cancelled load builds nothing.
        if (groupItemBean.getLatitude() <= 0 || groupItemBean.getLongitude() <= 0) {
            return;
        }
        LatLng latLng = new LatLng(groupItemBean.getLatitude(), groupItemBean.getLongitude());

        // Every call creates a new GeoCoder with its own listener, and the field keeps only the
        // latest one. Earlier lookups still call back into the listener they were given, and each
        // GeoCoder is destroyed once its answer has come.
        final GeoCoder geoCoder = mGetMarkerLocation = GeoCoder.newInstance();
        mGetMarkerLocation.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                geoCoder.destroy();
                groupItemBean.setAddress(reverseGeoCodeResult.getAddress());
                // The URL is the app base URL plus "/ownerapp/imgs/" plus the member's head value.
                String url = JumpApplication.getInstance().setBaseUrl() + "/ownerapp/imgs/" + groupItemBean.getHead();

                ImageSize targetSize = new ImageSize(100, 100);
                ImageLoader.getInstance().loadImage(url, targetSize, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Marker marker = MyGroupActivity.this.loadHeadMarker(groupItemBean, null);
                        putInfoWindow(marker);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Marker marker = MyGroupActivity.this.loadHeadMarker(groupItemBean, loadedImage);
                        putInfoWindow(marker);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        });
        //反查队员位置的地址
        mGetMarkerLocation.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    private void saveEnterTime() {

        // Stores the entry time in milliseconds under "group_time" in the private "activity"
        // preferences. commit writes synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("activity", MODE_PRIVATE);

        sharedPreferences.edit().putLong("group_time", Calendar.getInstance().getTimeInMillis()).commit();
    }


    private void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Builds the avatar marker at the member's position and replaces any marker already stored for
     * that device. The photo is set only when a bitmap was loaded.
     */
    private Marker loadHeadMarker(GroupItemBean groupItemBean, Bitmap loadedImage) {
        LatLng latLng = new LatLng(groupItemBean.getLatitude(), groupItemBean.getLongitude());
        View popMarker = LayoutInflater.from(mContext).inflate(R.layout.layout_head_marker, layoutRoot, false);

        RelativeLayout layout = (RelativeLayout) popMarker.findViewById(R.id.layout_marker_bg);
        layout.setBackgroundResource(R.mipmap.icon_location_picture);

        if (loadedImage != null) {
            ImageView head = (ImageView) popMarker.findViewById(R.id.icon_head);
            head.setImageBitmap(loadedImage);
        }

        if (overlayHashMap.get(groupItemBean.getDeviceId()) != null) {
            overlayHashMap.get(groupItemBean.getDeviceId()).remove();
        }

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(popMarker);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor);

        Marker headMarker = (Marker) mBaiduMap.addOverlay(option);

        // Offline members (status 0) are drawn at half opacity.
        if (groupItemBean.getStatus() == 0) {
            headMarker.setAlpha(0.5f);
        } else {
            headMarker.setAlpha(1f);
        }

        groupItemBean.setAddress(groupItemBean.getAddress());

        // A new marker starts with its window marked closed, so showInfoWindow will not reopen it.
        groupItemBean.setShowInfoWindow(false);

        Bundle bundle = new Bundle();
        bundle.putSerializable(GROUP_ITEM, groupItemBean);
        headMarker.setExtraInfo(bundle);

        // Stored by device id so later updates, removals and the overview can find it.
        overlayHashMap.put(groupItemBean.getDeviceId(), headMarker);

        return headMarker;
    }

    private void putInfoWindow(Marker marker) {

        // The layout is created on the first call. Later calls reuse it and its three text views.
        if (infoWindowLayout == null) {
            infoWindowLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_marker_pop, null);
            txtLocation = (TextView) infoWindowLayout.findViewById(R.id.tv_pop_location);
            txtOfflineTime = (TextView) infoWindowLayout.findViewById(R.id.tv_pop_offline_time);
            txtNick = (TextView) infoWindowLayout.findViewById(R.id.tv_pop_nick);
        }

        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            GroupItemBean groupItemBean = (GroupItemBean) bundle.getSerializable(GROUP_ITEM);
            //昵称
            txtNick.setText(groupItemBean.getNick());

            //地址
            txtLocation.setText(groupItemBean.getAddress());

            // An offline member also shows the time of the last location, formatted from
            // locationTime in milliseconds. An online member shows an empty time line.
            if (groupItemBean.getStatus() == 0) {
                txtNick.setAlpha(0.5f);
                txtOfflineTime.setAlpha(0.5f);
                //离线时间
                txtOfflineTime.setText(String.format(getString(R.string.offline_time), DateUtils.date2stryyyyMMddHHmmss(new Date(groupItemBean.getLocationTime()))));
            } else {
                txtNick.setAlpha(1f);
                txtOfflineTime.setText("");
            }

            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(infoWindowLayout);

            // Tapping the window closes it and marks the stored bean closed, so refreshes keep it
            // hidden.
            InfoWindow mInfoWindow = new InfoWindow(bd, marker.getPosition(), -DisplayUtils.dp2px(mContext, 45), () -> {

                mBaiduMap.hideInfoWindow();

                groupItemBean.setShowInfoWindow(false);
                bundle.putSerializable(GROUP_ITEM, groupItemBean);
                marker.setExtraInfo(bundle);

            });

            // Only beans with a device id are stored, because the map is keyed by it.
            if (groupItemBean.getDeviceId() != null) {
                infoWindowMap.put(groupItemBean.getDeviceId(), mInfoWindow);
            }
        }
    }

    /**
     * Hides any open window, then reopens the first member marked open that has a window. HashMap
     * order decides which one when several are marked open, and at most one is shown.
     */
    private void showInfoWindow() {
        mBaiduMap.hideInfoWindow();

        for (String key : overlayHashMap.keySet()) {
            if (overlayHashMap.get(key) == null) {
                continue;
            }

            Marker marker = overlayHashMap.get(key);
            GroupItemBean bean = (GroupItemBean) marker.getExtraInfo().getSerializable(GROUP_ITEM);

            //显示用户提示框
            if (bean.isShowInfoWindow() && infoWindowMap.get(key) != null) {
                mBaiduMap.showInfoWindow(infoWindowMap.get(key));
                break;
            }
        }
    }


    /**
     * Hides any open window, even one that belongs to another member. The window is rebuilt at the
     * marker's new position and shown only if this member's stored bean was marked open and a
     * window exists. Otherwise it stays hidden.
     */
    private void showNewInfoWindow(GroupItemBean groupItemBean, Marker marker) {
        mBaiduMap.hideInfoWindow();
        Bundle bundle = marker.getExtraInfo();
        GroupItemBean bean = (GroupItemBean) bundle.getSerializable(GROUP_ITEM);

        //展示最新的infoWindow
        if (bean.isShowInfoWindow() && infoWindowMap.get(groupItemBean.getDeviceId()) != null) {
            bundle.putSerializable(GROUP_ITEM, groupItemBean);
            marker.setExtraInfo(bundle);
            putInfoWindow(marker);
            mBaiduMap.showInfoWindow(infoWindowMap.get(groupItemBean.getDeviceId()));
        }
    }

}
