/*
 * Shows a road book as a timed slideshow over a Baidu map. initData asks the presenter for the
 * book whose id comes from the intent, and showRoadBookInfo then draws the route overlay and
 * builds one pager page and one gallery item per detail. AutoScrollHandler drives the slideshow:
 * message 1 is a tick that advances a page every 3 s, and message 2 zooms the map to the route.
 * The pause and replay flags are shared by the handler, map clicks, the play button and onStop.
 * They move the screen between playing, paused and finished states.
 */
package com.prilevio.book.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.prilevio.book.R;
import com.prilevio.book.baidu.RoadBookRouteOverlay;
import com.prilevio.book.mvp.bean.RespRoadBookDetailBean;
import com.prilevio.book.mvp.contract.RoadBookContract;
import com.prilevio.book.mvp.model.RoadBookInfoModel;
import com.prilevio.book.mvp.presenter.GetRoadBookInfoPresenter;
import com.prilevio.book.ui.fragment.ItemFragment;
import com.prilevio.book.ui.utils.FixedSpeedScroller;
import com.prilevio.book.ui.utils.ImageAdapter;
import com.prilevio.book.ui.utils.RightLeftTransformer;
import com.prilevio.book.ui.utils.RoadBookUtils;
import com.prilevio.book.ui.widget.CompleteImageView;
import com.prilevio.book.ui.widget.NoScrollViewPager;
import com.prilevio.common.utils.helper.FragmentAdapter;
import com.prilevio.vehicleservice.MusicService;
import com.prilevio.vehicleservice.base.BaseAppActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyRoadBookActivity extends BaseAppActivity<GetRoadBookInfoPresenter, RoadBookInfoModel>
        implements AdapterView.OnItemSelectedListener, BaiduMap.OnMapClickListener,
        RoadBookContract.IShowRoadBookInfoView, View.OnClickListener {
    /**
     * Intent extra key for the book id; initData reads it with 0 as the default when the extra is
     * absent.
     */
    public static final String ROAD_BOOK_ID = "ROAD_BOOK_ID";
    private CheckBox chkMusic;
    private FrameLayout galleryFrame;
    private Gallery gallery;
    private RelativeLayout layoutBase;
    private ImageAdapter adapter;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private TextView txtItemLocation;
    private TextView txtItemTime;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    //轮播图停顿标志
    private boolean pause = false;
    /**
     * Set by the handler when the last page is reached, and cleared by the next play click, which
     * then restarts from page 0.
     */
    private boolean replay = false;
    private LinearLayout layoutBottom;
    private LinearLayout layoutLocation;
    private ImageButton btnPlay;

    private RoadBookRouteOverlay roadBookRouteOverlay;
    private List<RespRoadBookDetailBean> showPhotoList;
    private GeoCoder mGeoCoder;
    private AutoScrollHandler autoScrollHandler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_road_book;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initBaiduMap();

        chkMusic = (CheckBox) findViewById(R.id.ckb_music);
        // Later setChecked calls also fire this listener, so onMapClick and the end of playback
        // pause the music just by unchecking the box.
        chkMusic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                MusicService.startMusic(this);
            } else {
                MusicService.pauseMusic(this);
            }
        });
        galleryFrame = (FrameLayout) findViewById(R.id.gallery_frame);
        layoutBase = (RelativeLayout) findViewById(R.id.layout_base);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        txtItemTime = (TextView) findViewById(R.id.tv_item_time);
        txtItemLocation = (TextView) findViewById(R.id.tv_item_location);
        gallery = (Gallery) findViewById(R.id.gallery);
        galleryFrame.setVisibility(View.GONE);

        layoutLocation = (LinearLayout) findViewById(R.id.layout_location);
        btnPlay = (ImageButton) findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);

        viewPager = (NoScrollViewPager) findViewById(R.id.layout_switcher);
        viewPager.setPageTransformer(true, new RightLeftTransformer());
        viewPager.setScroll(false);
        // Swaps ViewPager's private scroller for a FixedSpeedScroller so each page change animates
        // over 2000 ms. If the field lookup or set fails, the default scroller stays and only a
        // message is printed.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mContext);
            scroller.setDuration(2000);
            scrollerField.set(viewPager, scroller);
        } catch (Exception ex) {
            System.out.println("错误");
        }
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Both onPageSelected and setFirstPage request the reverse geocode, so the
                // location text is filled in here asynchronously.
                txtItemLocation.setText(reverseGeoCodeResult.getAddress());
            }
        });

        fragments = new ArrayList<>();
        autoScrollHandler = new AutoScrollHandler();
    }

    @Override
    public void initData() {
        long bookId = getIntent().getLongExtra(ROAD_BOOK_ID, 0);
        mPresenter.getRoadBookInfo(bookId);
    }

    private void initBaiduMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        MapView.setMapCustomEnable(false);
        mBaiduMap = mMapView.getMap();
        // Hides the MapView child at index 1 when it is an ImageView or ZoomControls; any other
        // child type is left as is.
        View child = mMapView.getChildAt(1);
        if (child != null
                && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(12);
        mBaiduMap.setMapStatus(zoom);
        //禁用所有手势
        UiSettings settings = mBaiduMap.getUiSettings();
        settings.setAllGesturesEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        // Both map load and showRoadBookInfo send message 2, since either may happen first. If the
        // overlay does not exist yet, zoomToSpan throws, and the handler catches it.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                autoScrollHandler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Acts only while playing, meaning not paused and the play button hidden. It pauses the
        // loop, shows the gallery and enables manual swiping.
        if (!pause && btnPlay.getVisibility() != View.VISIBLE) {
            chkMusic.setVisibility(View.GONE);
            chkMusic.setChecked(false);
            autoScrollHandler.stopLoop();
            btnPlay.setImageDrawable(getResources().getDrawable(R.mipmap.button_play1));
            btnPlay.setVisibility(View.VISIBLE);
            galleryFrame.setVisibility(View.VISIBLE);
            viewPager.setScroll(true);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void showRoadBookInfo(List<RespRoadBookDetailBean> roadBook) {
        // On an empty result the play button stays hidden and map clicks are never registered, so
        // the screen stays idle.
        if (roadBook == null || roadBook.size() == 0) {
            return;
        }
        mBaiduMap.setOnMapClickListener(this);
        //画路线
        btnPlay.setVisibility(View.VISIBLE);
        roadBookRouteOverlay = new RoadBookRouteOverlay(mBaiduMap, mContext);
        roadBookRouteOverlay.setData(roadBook);
        roadBookRouteOverlay.addToMap();
        // From here on, pages, gallery items and replaceMarker positions all index into this list
        // rather than the raw input.
        showPhotoList = roadBookRouteOverlay.detailList;

        for (RespRoadBookDetailBean bookDetailBean : showPhotoList) {
            // Each item's url is overwritten with the result of getLocation(longitude, latitude,
            // 512, 256). Note the argument order is longitude first, while LatLng below takes
            // latitude first.
            bookDetailBean.setUrl(RoadBookUtils.getLocation(
                    bookDetailBean.getLongitude(),
                    bookDetailBean.getLatitude(),
                    512, 256));
        }

        //收集图片地址、坐标和时间
        List<LatLng> latLngList = new ArrayList<>();
        List<String> timeList = new ArrayList<>();
        final List<String> files = new ArrayList<>();
        for (int i = 0; i < showPhotoList.size(); i++) {
            RespRoadBookDetailBean item = showPhotoList.get(i);
            files.add(item.getUrl());
            // Coordinates arrive as strings; a non-numeric value throws NumberFormatException and
            // aborts the whole setup.
            latLngList.add(new LatLng(Double.parseDouble(item.getLatitude()),
                    Double.parseDouble(item.getLongitude())));
            timeList.add(item.getDrivingTime());
        }
        // One viewer is shared by all pages and holds every url, position and time. Each page
        // click only tells it which index to open.
        final CompleteImageView completeImageView = new CompleteImageView(this, null);
        completeImageView.setAddressList(latLngList);
        completeImageView.setTimeList(timeList);

        //将图片加入fragment适配器
        for (int i = 0; i < showPhotoList.size(); i++) {
            final int pos = i;
            fragments.add(ItemFragment.newInstance(showPhotoList.get(i),
                    i, showPhotoList.size()).setOnClickListener(
                    v -> {
                        // A page click opens the full viewer only while paused, and pauses the
                        // music when it does.
                        if (pause) {
                            completeImageView.setUrls(files, pos);
                            completeImageView.create();
                            MusicService.pauseMusic(mContext);
                        }
                    }));
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                gallery.setSelection(position);//设置Gallery跟随viewPager的滑动变化
                RespRoadBookDetailBean item = showPhotoList.get(position);
                //设置时间和地址
                txtItemTime.setText(item.getDrivingTime());
                LatLng point = new LatLng(Double.parseDouble(item.getLatitude()),
                        Double.parseDouble(item.getLongitude()));
                // The result arrives later in the geocoder listener set in initView.
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(point));
                //更新地图图标
                roadBookRouteOverlay.replaceMarker(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        //按屏幕宽度创建Gallery适配器
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The gallery adapter is given the screen width in pixels.
        adapter = new ImageAdapter(mContext, showPhotoList, dm.widthPixels);
        gallery.setAdapter(adapter);

        gallery.setOnItemSelectedListener(this);
        autoScrollHandler.sendEmptyMessage(2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_play) {
            // Three cases. With replay set, playback restarts from page 0. When not paused, this
            // is the first play: music is opened and startLoop posts the first tick. Otherwise the
            // screen is paused, and this resumes it.
            if (replay) {
                replay = false;
                btnPlay.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
                setFirstPage();
                chkMusic.setVisibility(View.VISIBLE);
                chkMusic.setChecked(true);
                // No new tick is posted here, because the handler keeps reposting message 1 even
                // while paused, so the existing chain simply carries on.
                autoScrollHandler.resumeLoop();
                return;
            } else if (!pause) {
                btnPlay.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
                setFirstPage();
                chkMusic.setVisibility(View.VISIBLE);
                MusicService.openMusic(this);
                autoScrollHandler.startLoop();
                chkMusic.setChecked(true);
            } else {
                viewPager.setScroll(false);
                btnPlay.setVisibility(View.GONE);
                autoScrollHandler.resumeLoop();
                galleryFrame.setVisibility(View.GONE);
                // If the box is already checked, setChecked(true) would not fire the listener, so
                // the music is started directly instead.
                if (!chkMusic.isChecked()) {
                    chkMusic.setChecked(true);
                } else {
                    MusicService.startMusic(this);
                }
                chkMusic.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Refreshes time, location and marker here as well, because setCurrentItem on the page already
     * shown does not fire onPageSelected. It does nothing if no photos were loaded.
     */
    private void setFirstPage() {
        if (showPhotoList != null && showPhotoList.size() > 0) {
            viewPager.setCurrentItem(0, false);
            txtItemTime.setText(showPhotoList.get(0).getDrivingTime());
            LatLng point = new LatLng(Double.parseDouble(showPhotoList.get(0).getLatitude()),
                    Double.parseDouble(showPhotoList.get(0).getLongitude()));
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(point));
            roadBookRouteOverlay.replaceMarker(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all messages ends the tick chain, so no tick runs against a destroyed view.
        autoScrollHandler.removeCallbacksAndMessages(null);
        MusicService.closeMusic(this);
        mMapView.onDestroy();
    }

    @Override
    protected void onStop() {
        // Once play has started the tick chain, leaves the screen in the paused state, so the next
        // play click takes the resume branch. Before the first play it leaves the screen as it is.
        super.onStop();
        // Message 1 is pending only after startLoop has begun the self-reposting chain.
        if (!autoScrollHandler.hasMessages(1)) {
            return;
        }
        chkMusic.setChecked(false);
        chkMusic.setVisibility(View.GONE);
        autoScrollHandler.stopLoop();
        btnPlay.setImageDrawable(getResources().getDrawable(R.mipmap.button_play1));
        btnPlay.setVisibility(View.VISIBLE);
        galleryFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    class AutoScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is a tick. When not paused, the last page switches to the finished state
            // and earlier pages advance by one. For example, with 3 pages, ticks at 3 s and 6 s
            // show pages 1 and 2, and the tick at 9 s finds the last page and shows the replay
            // button.
            if (msg.what == 1) {
                if (!pause) {
                    int current = viewPager.getCurrentItem();
                    if (current == viewPager.getAdapter().getCount() - 1) {
                        stopLoop();
                        btnPlay.setVisibility(View.VISIBLE);
                        replay = true;
                        btnPlay.setImageDrawable(getResources().getDrawable(R.mipmap.button_replay));
                        layoutBottom.setVisibility(View.GONE);
                        chkMusic.setVisibility(View.GONE);
                        chkMusic.setChecked(false);
                        roadBookRouteOverlay.removeLastMarker();
                    } else if (current < viewPager.getAdapter().getCount() - 1) {
                        int item = viewPager.getCurrentItem() + 1;
                        viewPager.setCurrentItem(item);      //切换到指定的图片
                    }
                }
                // The tick reposts itself whether or not it is paused, so the chain runs until
                // onDestroy clears it. This is what lets resumeLoop work without posting.
                this.sendEmptyMessageDelayed(1, 3000);
            } else {
                // Any message other than 1, in practice 2, fits the map to the route. A failure is
                // only logged.
                try {
                    roadBookRouteOverlay.zoomToSpan();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

        /**
         * Clears pause and posts the first tick 3 s later. Calling it while a chain is running
         * would add a second chain.
         */
        void startLoop() {
            pause = false;
            sendEmptyMessageDelayed(1, 3000);
        }

        /**
         * Only clears the flag and relies on the running tick chain.
         */
        void resumeLoop() {
            pause = false;
        }

        void stopLoop() {
            pause = true;
        }

        /**
         * Drops all pending ticks and zoom requests before clearing the flag, so the loop stays
         * stopped until startLoop posts again.
         */
        void resetLoop() {
            removeCallbacksAndMessages(null);
            pause = false;
        }
    }
}
