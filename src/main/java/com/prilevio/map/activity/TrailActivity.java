/*
 * Shows a vehicle's recorded trail on a Baidu map for a chosen time window and replays it as a
 * moving car marker. initData sets the default window and asks the presenter for data. showContent
 * then draws the start and end markers, the route line and the car, and keeps the point list. play
 * starts a MoveThread that steps through the points and posts progress (what 0) and
 * reverse-geocoded addresses (what 1) to a main-thread Handler, which updates the status panel and
 * seek bar. Pausing and resuming share the suspend flag and the control monitor, and choosing a
 * new start or end time stops playback, clears the overlays and fetches again.
 */
package com.prilevio.map.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bigkoo.pickerview.TimePickerView;
import com.prilevio.common.utils.DateUtils;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.map.MapModule;
import com.prilevio.map.R;
import com.prilevio.map.dialog.DialogFragmentTrace;
import com.prilevio.map.mvp.bean.DataTimeBean;
import com.prilevio.map.mvp.bean.RespTraceDataBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.map.mvp.model.RiskMapDataModel;
import com.prilevio.map.mvp.presenter.RiskMapDataPresenter;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The presenter reports results through the RiskMapDataView callbacks showContent, showError and
 * showEmpty, and this activity also handles clicks for the time and detail buttons.
 */
public class TrailActivity extends BaseAppActivity<RiskMapDataPresenter, RiskMapDataModel> implements View.OnClickListener, LocationContract.RiskMapDataView {
    /**
     * Car icon for the moving marker, loaded in initData before any trace can be drawn.
     */
    protected BitmapDescriptor bdCarPoint;
    protected MapStatus mapStatus;
    /**
     * Start and end icons stay null until initData loads them.
     */
    public BitmapDescriptor bmStart = null;
    public BitmapDescriptor bmEnd = null;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tvLocation;
    private TextView tvStatus;
    private TextView tvSpeed;
    private TextView tvDateTime;
    private ImageButton btnPlayPause;
    private SeekBar pbPlayProgress;
    private String carLat;
    private String carLng;
    private Overlay startMarker;
    private Overlay endMarker;
    private Overlay polylineOverlay;
    private MoveThread moveThread;
    /**
     * Points of the last non-empty response; set in showContent, handed to a new MoveThread by
     * play, and indexed by the Handler's progress messages.
     */
    private List<RespTraceDataBean.TrailDataItem> itemList;
    /**
     * Monitor shared by setSuspend and MoveThread: the thread waits on it while suspended and
     * setSuspend(false) notifies it.
     */
    private String control = "";
    /**
     * Read by MoveThread under the control lock before each point, so a pause takes effect at the
     * next point, not mid-step.
     */
    private boolean suspend = false;
    private Marker moveMarker;
    private Handler handler;
    private RelativeLayout rlStatus;
    /**
     * Index into INTERVAL_ARRAY; level 3 selects 300.
     */
    private int speedLevel = 3;
    /**
     * Milliseconds MoveThread sleeps after each point; index 0 would mean no delay.
     */
    private int[] INTERVAL_ARRAY = new int[]{0, 420, 360, 300, 240, 180};
    /**
     * Static, so it is shared across instances; setSpeed writes it and MoveThread reads it on
     * every step.
     */
    private static int TIME_INTERVAL;
    /**
     * Holds the current query window; build() is called on each read to get the start and end
     * dates.
     */
    private DataTimeBean.Builder dataBuilder = new DataTimeBean.Builder();
    private Button btnStartTime;
    private Button btnEndTime;
    private TimePickerView pvStartTime;
    private TimePickerView pvEndTime;
    private SimpleDateFormat sdfTime = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * Last response, kept so the detail dialog can be opened from it.
     */
    private RespTraceDataBean respTraceDataBean;
    private ImageButton btnTraceDetail;


    @Override
    public int getLayoutId() {
        return R.layout.activity_trail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //开启个性化地图样式定制
        MapView.setMapCustomEnable(true);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);
        tvLocation = (TextView) findViewById(R.id.tv_risk_trace_loc);
        tvStatus = (TextView) findViewById(R.id.tv_risk_trace_status);
        tvSpeed = (TextView) findViewById(R.id.tv_risk_trace_speed);
        tvDateTime = (TextView) findViewById(R.id.tv_risk_trace_data_time);
        btnPlayPause = (ImageButton) findViewById(R.id.btn_play);
        pbPlayProgress = (SeekBar) findViewById(R.id.pb_play_progress);
        btnStartTime = (Button) findViewById(R.id.btn_startTime);
        btnEndTime = (Button) findViewById(R.id.btn_endTime);
        rlStatus = (RelativeLayout) findViewById(R.id.rl_status);
        btnTraceDetail = (ImageButton) findViewById(R.id.btn_detail);
        btnTraceDetail.setOnClickListener(this);
        initTimePicker();
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state means "playing", so a click on a selected button
                // pauses and any other click plays.
                if (v.isSelected()) {
                    pause();
                } else {
                    MengPostManager.onEvent(mContext, "service_trace_play_click");
                    play();
                }
            }
        });

        //隐藏logo
        View child = mMapView.getChildAt(1);
        // The type check makes sure only an image or zoom-control child at index 1 is hidden, not
        // some other view at that position.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //隐藏缩放控件
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

    }

    /**
     * Both pickers open at the current time and allow only the last seven days up to now, with
     * year through minute selectable and no seconds.
     */
    private void initTimePicker() {
        //时间选择器  *
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.DATE, -7);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        pvStartTime = new TimePickerView.Builder(this, MapModule.pickerViewConfig)
                .setTitleText("开始时间")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "点", "分", "")
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(false)
                .isDialog(true)
                .build();
        pvStartTime.setTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // Equal times are rejected too, so the window always has a positive length.
                if (date.getTime() >= dataBuilder.build().getEndDate().getTime()) {
                    showCustomToast("开始时间不能大于或等于结束时间！");
                } else {
                    // v is the view passed to show(v) in onClick, which is the start-time button
                    // here.
                    Button btn = (Button) v;
                    btn.setText(getTime(date));
                    // Playback is stopped before the date changes and the old overlays are cleared
                    // before the refetch, so the old thread and drawing don't outlive the old
                    // data.
                    reset();
                    dataBuilder.setStartDate(date);
                    pbPlayProgress.setProgress(0);
                    clear();
                    getTraceData();
                }
            }
        });
        pvEndTime = new TimePickerView.Builder(this, MapModule.pickerViewConfig)
                .setTitleText("结束时间")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "点", "分", "")
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(false)
                .isDialog(true)
                .build();
        pvEndTime.setTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // The same strict check as for the start time, but against the current start date.
                if (dataBuilder.build().getStartDate().getTime() >= date.getTime()) {
                    showCustomToast("开始时间不能大于或等于结束时间！");
                } else {
                    Button btn = (Button) v;
                    btn.setText(getTime(date));
                    reset();
                    pbPlayProgress.setProgress(0);
                    dataBuilder.setEndDate(date);
                    clear();
                    getTraceData();
                }
            }
        });
    }

    /**
     * Produces the same month/day hour:minute form as sdfTime, using a new formatter on each call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }

    private void play() {
        btnPlayPause.setSelected(true);
        // A running thread is only woken up. Otherwise a new thread is created with the current
        // itemList; the unstarted thread made in showContent has isRunning false, so it is
        // replaced here.
        if (moveThread != null && moveThread.isRunning) {
            setSuspend(false);
        } else {
            moveThread = new MoveThread();
            moveThread.setItemList(itemList);
            moveThread.setRunning(true);
            moveThread.start();
        }
    }

    private void pause() {
        // Only sets the flag; the thread blocks when it next checks it.
        setSuspend(true);
        btnPlayPause.setSelected(false);
    }

    private void reset() {
        // closeThread only clears isRunning, so the thread ends after its current step and sleep;
        // dropping the reference lets play start a fresh one.
        if (moveThread != null && moveThread.isRunning) {
            moveThread.closeThread();
            moveThread = null;
        }
        // Wakes a thread blocked in wait so it can reach the isRunning check and finish.
        setSuspend(false);
        btnPlayPause.setSelected(false);
    }


    public void setSuspend(boolean suspend) {
        // Only resuming notifies waiters; pausing just sets the flag, which the thread reads at
        // its next point.
        if (!suspend) {
            synchronized (control) {
                control.notifyAll();
            }
        }
        this.suspend = suspend;
    }

    private void setSpeed() {
        // Level 3 gives an interval of 300 ms between points.
        TIME_INTERVAL = INTERVAL_ARRAY[speedLevel];
    }

    @Override
    public void initData() {
        btnStartTime.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);
        // Icons are loaded here, before getTraceData below, because drawTrace uses them.
        bdCarPoint = BitmapDescriptorFactory.fromResource(R.mipmap.icon_greencar);
        bmStart = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
        bmEnd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end);
        // Built on the main thread, so both the progress and the address messages from MoveThread
        // update views there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // 0: 更新播放进度和状态信息，其他: 更新地址
                    case 0:
                        if (itemList != null) {
                            // arg1 is the item index, and arg2 is always 0 as MoveThread sends it,
                            // so the button stays selected while a pass is running.
                            int index = msg.arg1;
                            RespTraceDataBean.TrailDataItem item;
                            try {
                                item = itemList.get(index);
                            } catch (Exception e) {
                                LogUtil.d(TAG, "exception:" + e.getMessage());
                                e.printStackTrace();
                                break;
                            }
                            // Progress is index plus one over the size, as a percentage. For 5
                            // items, index 1 gives 2 / 5 * 100 = 40.
                            float progress = index + 1;

                            // The last index (size - 1) makes progress equal to the size, which
                            // marks the end: the bar returns to 0 and the button shows "not
                            // playing".
                            if (progress == itemList.size()) {
                                pbPlayProgress.setProgress(0);
                                btnPlayPause.setSelected(false);
                            } else {
                                btnPlayPause.setSelected(msg.arg2 == 0);
                                pbPlayProgress.setProgress((int) (progress / itemList.size() * 100));
                            }
                            tvStatus.setText(item.getRunStatus());
                            if (item.getSpeed() != null) {
                                tvSpeed.setText(item.getSpeed());
                            }

                            tvDateTime.setText(item.getSendTime());
                        }

                        break;
                    default:
                        // Any other message comes from the reverse-geocode listener, with the
                        // address in obj.
                        String address = (String) msg.obj;
                        tvLocation.setText(address);
                        break;
                }

                // Returning false lets the Handler's own handleMessage also run.
                return false;
            }
        });

        // Playback starts at level 3, so 300 ms per point.
        speedLevel = 3;
        setSpeed();
        // The default window runs from DateUtils.getStartToday to getCurrentToday, and both labels
        // are filled before the first fetch.
        dataBuilder.setStartDate(DateUtils.getStartToday()).setEndDate(DateUtils.getCurrentToday());
        btnStartTime.setText(sdfTime.format(dataBuilder.build().getStartDate()));
        btnEndTime.setText(sdfTime.format(dataBuilder.build().getEndDate()));
        getTraceData();
    }


    @Override
    public void onClick(View v) {
        // Each id is checked separately. Pickers get the clicked button so their select callbacks
        // can relabel it.
        if (v.getId() == R.id.btn_startTime) {
            if (pvStartTime != null) {
                pvStartTime.show(v);
            }
        }
        if (v.getId() == R.id.btn_endTime) {
            if (pvEndTime != null) {
                pvEndTime.show(v);
            }
        }
        if (v.getId() == R.id.btn_detail) {
            // The detail dialog opens only after a response has been stored.
            if (respTraceDataBean != null) {
                DialogFragmentTrace traceDialog = DialogFragmentTrace.newInstance(respTraceDataBean);
                traceDialog.show(getFragmentManager(), "DialogFragmentTrace");
            }
        }
    }

    /**
     * Converts each item's string latitude and longitude to a LatLng in list order; a non-numeric
     * value throws from Double.valueOf.
     */
    public void drawHistoryTrace(List<RespTraceDataBean.TrailDataItem> traceList) {
        LogUtil.d(TAG, "trailDataBeanList = " + traceList.size() + "\n" + traceList);
        List<LatLng> latLngPolygon = new ArrayList<LatLng>();
        for (int i = 0; i < traceList.size(); i++) {
            RespTraceDataBean.TrailDataItem item = traceList.get(i);
            String longitude = item.getLongitude();
            String latitude = item.getLatitude();
            double lat = Double.valueOf(latitude);
            double lng = Double.valueOf(longitude);
            LatLng pt1 = new LatLng(lat, lng);
            latLngPolygon.add(pt1);
        }
        drawTrace(latLngPolygon);
    }

    private void getTraceData() {
        // Nothing is requested when no user is cached. Otherwise the VIN, serial and both dates go
        // to the presenter, which answers through showContent or showError.
        if (AppCacheManager.get().getUserInfo() != null) {
            mPresenter.getTrailData(AppCacheManager.get().getUserInfo().getOwnerVIN(), AppCacheManager.get().getUserInfo().getSn(), DateUtils.date2stryyyyMMddHHmmss(dataBuilder.build().getStartDate()), DateUtils.date2stryyyyMMddHHmmss(dataBuilder.build().getEndDate()));
        }
    }

    @Override
    public void showError(String msg) {
        showToast("没有查询到轨迹信息");
        // Hides the playback controls and the detail button; a later successful showContent makes
        // them visible again.
        btnPlayPause.setVisibility(View.GONE);
        rlStatus.setVisibility(View.GONE);
        pbPlayProgress.setVisibility(View.GONE);
        btnTraceDetail.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showContent(RespTraceDataBean trailDataBean) {
        // The response is stored even when its list is empty, so the detail dialog can still show
        // it.
        respTraceDataBean = trailDataBean;
        List<RespTraceDataBean.TrailDataItem> trailDataBeanList = trailDataBean == null ? null : trailDataBean.getTrailList();

        if (trailDataBean == null || trailDataBeanList == null || trailDataBeanList.size() == 0) {
            showToast("没有查询到轨迹");
            return;
        }
        // The status panel shows the first point before any playback starts.
        tvLocation.setText(trailDataBeanList.get(0).getNowlocation());
        tvStatus.setText(trailDataBeanList.get(0).getRunStatus());
        if (trailDataBeanList.get(0).getSpeed() != null) {
            tvSpeed.setText(trailDataBeanList.get(0).getSpeed());
        }
        tvDateTime.setText(trailDataBeanList.get(0).getSendTime());
        drawHistoryTrace(trailDataBeanList);
        // The thread made here is not started; play sees it is not running and creates another
        // one.
        if (moveThread == null) {
            moveThread = new MoveThread();
        }
        itemList = trailDataBeanList;
        btnPlayPause.setVisibility(View.VISIBLE);
        rlStatus.setVisibility(View.VISIBLE);
        pbPlayProgress.setVisibility(View.VISIBLE);
        btnTraceDetail.setVisibility(View.VISIBLE);

    }

    public void drawTrace(List<LatLng> points) {
        // Clearing first makes sure each call leaves only one set of overlays on the map.
        clear();
        // With a single point, only the start marker is drawn, centred at zoom 18. No car marker
        // is added, so setPosition and setRotate do nothing for such a trace.
        if (points == null || points.size() == 0) {
            return;
        } else if (points.size() == 1) {
            //构建MarkerOption，用于在地图上添加起点Marker
            OverlayOptions startOptions = new MarkerOptions()
                    .position(points.get(0))
                    .anchor(0.5f, 0.7f)
                    .icon(bmStart)
                    .zIndex(-50).draggable(true);

            startMarker = mBaiduMap.addOverlay(startOptions);
            animateMapStatus(points.get(0), 18.0f);
        } else {
            // With two or more points, the start, end, route line and car marker are drawn, and
            // the camera is fitted to all points.
            LatLng startPoint = points.get(0);
            LatLng endPoint = points.get(points.size() - 1);
            //构建MarkerOption，用于在地图上添加起点Marker
            OverlayOptions startOptions = new MarkerOptions()
                    .position(startPoint)
                    .anchor(0.5f, 0.7f)
                    .icon(bmStart)
                    .draggable(true);
            //构建MarkerOption，用于在地图上添加终点Marker
            OverlayOptions endOptions = new MarkerOptions()
                    .position(endPoint)
                    .anchor(0.5f, 0.7f)
                    .icon(bmEnd)
                    .draggable(true);
            //构建PolylineOption
            OverlayOptions polylineOptions = new PolylineOptions()
                    .points(points)
                    .width(10)
                    .color(Color.argb(255, 0, 220, 255))
                    .zIndex(0);

            //在地图上添加起点和终点Marker，并显示
            startMarker = mBaiduMap.addOverlay(startOptions);

            endMarker = mBaiduMap.addOverlay(endOptions);
            //在地图上添加Polyline，并显示
            polylineOverlay = mBaiduMap.addOverlay(polylineOptions);
            // The car starts at the first point, turned by getAngle toward the second; identical
            // first points give 180.
            OverlayOptions markerOptions = new MarkerOptions().
                    flat(true).
                    anchor(0.5f, 0.5f).
                    icon(bdCarPoint).position(points.get(0)).rotate((float) getAngle(points.get(0), points.get(1)));


            moveMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));
            //根据点的集合，声明区域对象
            animateMapStatus(points);
        }
    }

    /**
     * Each overlay is removed and nulled, so repeated calls are harmless and later marker updates
     * become no-ops.
     */
    public void clear() {
        if (moveMarker != null) {
            moveMarker.remove();
            moveMarker = null;
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (polylineOverlay != null) {
            polylineOverlay.remove();
            polylineOverlay = null;
        }
    }

    /**
     * Keeps the built status in mapStatus as the last camera target.
     */
    public void animateMapStatus(LatLng point, float zoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        mapStatus = builder.target(point).zoom(zoom).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * Animates to a bounds that covers every point; a null or empty list leaves the camera
     * unchanged.
     */
    public void animateMapStatus(List<LatLng> points) {
        if (null != points && !points.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            mBaiduMap.animateMapStatus(msUpdate);
        }
    }

    /**
     * Worker that replays one pass over the points, moving the car marker and reporting each step
     * to the activity's Handler.
     */
    class MoveThread extends Thread {
        private List<RespTraceDataBean.TrailDataItem> itemList;
        private boolean isRunning;
        private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

        private void setRunning(boolean isRunning) {
            this.isRunning = isRunning;
        }

        /**
         * Also creates the geocoder that run uses, so this must be called before start.
         */
        public void setItemList(List<RespTraceDataBean.TrailDataItem> itemList) {
            this.itemList = itemList;
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    // Each address is posted as message 1 and shown in tvLocation; results arrive
                    // asynchronously and need not match the current progress.
                    TrailActivity.this.handler.obtainMessage(
                            1,
                            reverseGeoCodeResult.getAddress()).sendToTarget();
                }
            });
        }

        @Override
        public void run() {

            // After a full pass, closeThread clears isRunning, so the outer loop normally runs
            // only once.
            while (isRunning) {
                // Visits indexes 0 through size - 2, also stopping if isRunning is cleared. For a
                // single-point list the loop body never runs.
                for (int index = 0; index < itemList.size() - 1 && isRunning; index++) {
                    synchronized (control) {
                        // Blocks while paused. After being woken it continues with this point
                        // without checking the flag again.
                        if (suspend) {
                            try {
                                control.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    final RespTraceDataBean.TrailDataItem startItem = itemList.get(index);
                    LatLng startPoint = new LatLng(Double.parseDouble(startItem.getLatitude()), Double.parseDouble(startItem.getLongitude()));
                    //设置移动到的位置
                    setPosition(startPoint);
                    //设置方向
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The direction is parsed as an integer and negated before being
                            // applied on the main thread.
                            setRotate(-Integer.parseInt(startItem.getDirection()));
                        }
                    });
                    TrailActivity.this.handler.obtainMessage(
                            0,
                            index, 0).sendToTarget();
                    // Requests an address for every point visited; each answer arrives through the
                    // listener set in setItemList.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(startPoint));
                    try {
                        // At level 3 this is 300 ms, so 11 points take 10 steps of about 3 seconds
                        // in total.
                        Thread.sleep(TIME_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The last index is reported only here. The Handler then shows that item and
                // treats the message as the end of playback.
                TrailActivity.this.handler.obtainMessage(
                        0,
                        itemList.size() - 1, 0).sendToTarget();
                closeThread();
            }
        }

        /**
         * Synchronized on the thread object; it only clears the flag, which the loops test at
         * their next condition check.
         */
        synchronized public void closeThread() {
            try {
                setRunning(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns degrees counterclockwise from north, as the marker's rotate takes them: 0 for due
     * north, and 180 for due south or identical points. With (lat, lng) from (0,0): to (1,1) gives
     * 45 - 90 = -45, to (-1,1) gives -45 - 90 = -135, to (1,-1) gives -45 + 180 - 90 = 45, and to
     * (-1,-1) gives 45 + 180 - 90 = 135. Equal latitudes give -90.
     */
    public static double getAngle(LatLng fromPoint, LatLng toPoint) {
        double slope = getSlope(fromPoint, toPoint);
        // Equal longitudes are flagged by getSlope, and the direction is then taken from the
        // latitude change alone.
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // The product is negative when the latitude change and the slope have opposite signs,
        // which means longitude decreases; 180 is then added to point the other way.
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    /**
     * Returns the latitude change over the longitude change, with Double.MAX_VALUE as the marker
     * for equal longitudes. For example, (0,0) to (2,1) gives 2.
     */
    public static double getSlope(LatLng fromPoint, LatLng toPoint) {
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        double slope;
        slope = ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));
        return slope;
    }


    public void setRotate(int direction) {
        // Nothing happens before the map exists or while no car marker is drawn.
        if (mMapView != null) {
            // 拿到marker,设置它的角度即可
            if (moveMarker != null) {
                moveMarker.setRotate(direction
                );
            }

        }
    }

    /**
     * Step length in degrees used by getXMoveDistance.
     */
    public static final double DISTANCE = 0.0001;


    /**
     * Solves latitude = slope * longitude + b for b. For slope 2 through latitude 3 and longitude
     * 1, b = 1.
     */
    public static double getInterception(double slope, LatLng point) {
        double interception = point.latitude - slope * point.longitude;
        return interception;
    }

    /**
     * Returns DISTANCE * |slope| / sqrt(1 + slope²), or DISTANCE itself for the equal-longitude
     * marker. Slope 1 gives about 0.0000707.
     */
    public static double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    public void setPosition(LatLng latLng) {
        // Nothing happens until a car marker exists, for example with a single-point trace or
        // after clear.
        if (mMapView != null && moveMarker != null) {
            moveMarker.setPosition(latLng);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending updates are dropped before the thread is told to stop; a paused thread is woken
        // so it can see that and end.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (moveThread != null && moveThread.isRunning) {
            moveThread.closeThread();
            moveThread = null;
        }
        setSuspend(false);

        // The map view gets its own destroy call after playback has been stopped.
        mMapView.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle to the MapView, as the Baidu SDK expects from its host activity.
        mMapView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
}
