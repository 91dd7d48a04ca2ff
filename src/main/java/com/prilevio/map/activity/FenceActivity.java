/*
 * Shows the car's position on a Baidu map with at most one circular fence, and lets the user set,
 * reset or delete that fence. The car coordinates come from the "END_LAT" and "END_LNG" extras.
 * When either is "0", including when it is missing, they are fetched through the presenter's
 * getCarLocation and arrive in showLocation. Once the car is placed, getFence loads fences and
 * showFence draws the first one through addFence, the one place that sets currentFenceItem, the
 * circle, the time row and the button label. Setting goes through SetFenceActivity for a result.
 * onActivityResult then calls updateFence or setFence, and the success callbacks redraw.
 */
package com.prilevio.map.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.map.R;
import com.prilevio.map.consts.LocationConst;
import com.prilevio.map.mvp.bean.RespCarLocation;
import com.prilevio.map.mvp.bean.RespFenceItemBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.map.mvp.model.SetFenceModel;
import com.prilevio.map.mvp.presenter.SetFencePresenter;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenceActivity extends BaseAppActivity<SetFencePresenter, SetFenceModel>
        implements View.OnClickListener,
        LocationContract.AbsSetFenceView {

    /**
     * Fence returned by SetFenceActivity, kept so updateFenceSuccess can draw it once the server
     * confirms the update.
     */
    private RespFenceItemBean intentFenceItem;
    /**
     * Start and end time row, visible only while a fence is shown.
     */
    private LinearLayout rlFenceTime;
    private TextView txtCancelFence;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fence;
    }

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private TextView tvFenceAdd;
    /**
     * Car coordinates as decimal strings. "0" means unknown, which blocks setting a fence. These
     * strings are also sent as the fence centre.
     */
    private String carLat;
    private String carLng;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Initial zoom 18; addFence may later animate to a radius-based zoom.
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.setMapStatus(u);


        tvFenceAdd = findViewById(R.id.tv_fence_add);
        tvFenceAdd.setOnClickListener(this);
        txtCancelFence = findViewById(R.id.txt_cancel_fence);
        txtCancelFence.setOnClickListener(this);
        rlFenceTime = findViewById(R.id.rl_fence_time);

        // Hides the MapView's second child when it is an ImageView or ZoomControls.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView
                || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
    }

    @Override
    public void initData() {
        //显示车辆位置
        Bundle bundle = getIntent().getExtras();
        // Missing extras default to "0", which sends the code down the location lookup branch
        // below.
        carLat = bundle.getString("END_LAT", "0");
        carLng = bundle.getString("END_LNG", "0");

        LogUtil.d(TAG, "lat:" + carLat + ", lnt:" + carLng);

        // Either coordinate at "0" triggers a location request with mode 2, answered in
        // showLocation. Without a cached user or sn, nothing is requested and the map stays empty.
        if ("0".equals(carLat) || "0".equals(carLng)) {
            if (AppCacheManager.get().getUserInfo() == null
                    || AppCacheManager.get().getUserInfo().getSn() == null)
                return;
            mPresenter.getCarLocation(2, AppCacheManager.get().getUserInfo().getSn());
        } else {
            // The car is placed and centred before the fence request, so addFence can compare the
            // fence centre with known coordinates.
            addCarMarker();
            //设置车位于地图中心位置
            centerToCarLocation();

            if (AppCacheManager.get().getUserInfo() == null
                    || AppCacheManager.get().getUserInfo().getSn() == null
                    || AppCacheManager.get().getUserInfo().getOwnerVIN() == null)
                return;
            mPresenter.getFence(AppCacheManager.get().getUserInfo().getOwnerVIN(),
                    AppCacheManager.get().getUserInfo().getSn());
        }
    }

    /**
     * Callers only reach here with non-"0" coordinates. The anchor 0.5, 1.0 puts the bottom middle
     * of the icon on the car position.
     */
    private void addCarMarker() {
        // 在地图上添加Marker，并显示
        LatLng latLng = new LatLng(Double.parseDouble(carLat), Double.parseDouble(carLng));

        BitmapDescriptor bdCarPoint = BitmapDescriptorFactory.fromResource(R.mipmap.icon_car);
        OverlayOptions option = new MarkerOptions()
                .anchor(0.5f, 1.0f)
                .position(latLng)
                .icon(bdCarPoint);
        mBaiduMap.addOverlay(option);
    }

    /**
     * Animates only the centre, so the current zoom is kept.
     */
    private void centerToCarLocation() {
        LatLng latlng = new LatLng(Double.parseDouble(carLat), Double.parseDouble(carLng));
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latlng);
        mBaiduMap.animateMapStatus(msu);
    }


    /**
     * Key 1 holds the current fence circle overlay. addCircle overwrites the entry and
     * removeCircle removes the overlay stored under it.
     */
    protected Map<Integer, Overlay> overlayMap = new HashMap<>();

    /**
     * Options of the most recently drawn circle.
     */
    private CircleOptions circleOptions;

    /**
     * 绘制圆
     *
     * @param latLng
     * @param radius
     */
    public void addCircle(LatLng latLng, int radius) {
        // Radius is in metres, as Baidu CircleOptions expects. The fill colour's alpha byte is
        // 0x11 out of 0xFF, so the circle is nearly transparent over a 4-pixel orange outline.
        circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        circleOptions.radius(radius);
        circleOptions.stroke(new Stroke(4, Color.parseColor("#FF8C00")));
        circleOptions.fillColor(Color.parseColor("#11FFA500"));
        overlayMap.put(1, mBaiduMap.addOverlay(circleOptions));
    }

    @Override
    public void onClick(View v) {
        // The set or reset button refuses while either car coordinate is "0". Otherwise it opens
        // SetFenceActivity with currentFenceItem, which is null when no fence exists, under
        // request code 0.
        if (v.getId() == R.id.tv_fence_add) {
            //设防
            MengPostManager.onEvent(mContext, "service_fence_set_click");
            if ("0".equals(carLat) || "0".equals(carLng)) {
                showCustomToast("设备不在服务区~");
            } else {
                Intent intent = new Intent(this, SetFenceActivity.class);
                intent.putExtra(SetFenceActivity.FENCE_ITEM, currentFenceItem);
                startActivityForResult(intent, 0);

            }
        } else if (v.getId() == R.id.txt_cancel_fence) {
            //展示删除确认Dialog
            MengPostManager.onEvent(mContext, "service_fence_delete_click");
            // Deletion runs only after confirmation, using currentFenceItem's zone id and the
            // cached user's sn, so both must be non-null when confirmed; success arrives in
            // deleteFenceSuccess.
            AlertDialog deleteDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.confirm_delete_fence)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        mPresenter.deleteFence(currentFenceItem.getZoneId(), AppCacheManager.get().getUserInfo().getSn());
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    }).create();
            deleteDialog.show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and data must then carry a RespFenceItemBean under
        // FENCE_ITEM. Its centre is overwritten with the car coordinates, so a fence is always
        // centred on the car.
        if (resultCode == RESULT_OK) {
            intentFenceItem = (RespFenceItemBean) data.getSerializableExtra(SetFenceActivity.FENCE_ITEM);
            intentFenceItem.setZoneLatitute(carLat);
            intentFenceItem.setZoneLongitude(carLng);
            // A positive zone id marks an existing fence and gives an update; anything else
            // creates one. For example, zone id 12 calls updateFence(12, …), while zone id 0 calls
            // setFence.
            if (intentFenceItem.getZoneId() > 0) {
                // 修改电子围栏
                String sn = AppCacheManager.get().getUserInfo() == null ? null : AppCacheManager.get().getUserInfo().getSn();
                if (AppCacheManager.get().getUserInfo() == null || sn == null)
                    return;
                // Coordinates are passed longitude first, then latitude.
                mPresenter.updateFence(intentFenceItem.getZoneId(), carLng, carLat, intentFenceItem.getRadius(), intentFenceItem.getStart(), intentFenceItem.getEnd(), sn);
            } else {
                //添加电子围栏
                if (AppCacheManager.get().getUserInfo() == null
                        || AppCacheManager.get().getUserInfo().getSn() == null
                        || AppCacheManager.get().getUserInfo().getOwnerVIN() == null)
                    return;
                mPresenter.setFence(AppCacheManager.get().getUserInfo().getOwnerVIN(),
                        AppCacheManager.get().getUserInfo().getSn(),
                        carLng, carLat, intentFenceItem.getRadius(),
                        intentFenceItem.getStart(), intentFenceItem.getEnd());
            }
        }
    }


    /**
     * Fence currently on screen, or null when there is none; SetFenceActivity and the delete
     * dialog both read it.
     */
    private RespFenceItemBean currentFenceItem = null;

    /**
     * Null clears the circle, hides the time row and restores the set label. A non-null fence
     * draws its circle, shows its times and switches the button to the reset label.
     */
    private void addFence(RespFenceItemBean fenceItem) {
        currentFenceItem = fenceItem;
        if (fenceItem != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            LatLng latLng = new LatLng(Double.parseDouble(fenceItem.getZoneLatitute()),
                    Double.parseDouble(fenceItem.getZoneLongitude()));
            int radius = fenceItem.getRadius();
            addCircle(latLng, radius);

            // Larger radius constants get lower zoom levels so the circle fits: RADIUS_300 17,
            // RADIUS_500 16, RADIUS_1000 15, RADIUS_5000 14, RADIUS_10000 13, RADIUS_50000 11. Any
            // other radius leaves the zoom at 0.
            float zoomScale = 0f;
            if (radius == LocationConst.FenceRadius.RADIUS_300) {
                zoomScale = 17f;
            } else if (radius == LocationConst.FenceRadius.RADIUS_500) {
                zoomScale = 16f;
            } else if (radius == LocationConst.FenceRadius.RADIUS_1000) {
                zoomScale = 15f;
            } else if (radius == LocationConst.FenceRadius.RADIUS_5000) {
                zoomScale = 14f;
            } else if (radius == LocationConst.FenceRadius.RADIUS_10000) {
                zoomScale = 13f;
            } else if (radius == LocationConst.FenceRadius.RADIUS_50000) {
                zoomScale = 11f;
            }
            builder.target(latLng).zoom(zoomScale);
            // The camera moves only when the fence centre strings exactly equal the car strings,
            // so "31.2" and "31.20" count as different.
            if (carLat.equals(fenceItem.getZoneLatitute())
                    && carLng.equals(fenceItem.getZoneLongitude())) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

            rlFenceTime.setVisibility(View.VISIBLE);
            TextView tvStartTime = findViewById(R.id.tv_startTime);
            tvStartTime.setText(fenceItem.getStart());
            TextView tvEndTime = findViewById(R.id.tv_endTime);
            tvEndTime.setText(fenceItem.getEnd());

            tvFenceAdd.setText("重设");
        } else {
            tvFenceAdd.setText("设防");
            removeCircle();
            rlFenceTime.setVisibility(View.GONE);
        }
    }

    /**
     * 删除圆
     */
    public void removeCircle() {
        // Calls remove on the overlay under key 1 but leaves the map entry in place.
        for (Map.Entry<Integer, Overlay> entry : overlayMap.entrySet()) {
            if (entry.getKey() == 1) {
                entry.getValue().remove();
            }
        }
    }

    @Override
    public void showFence(List<RespFenceItemBean> respFenceItemList) {
        // Only the first fence is displayed. A null or empty list leaves the screen unchanged.
        if (respFenceItemList != null && respFenceItemList.size() != 0) {
            addFence(respFenceItemList.get(0));
        }

    }

    @Override
    public void updateFenceSuccess() {
        // The old circle is removed first so only the updated one remains; intentFenceItem holds
        // the values that were sent with updateFence.
        removeCircle();
        addFence(intentFenceItem);
    }

    @Override
    public void setFenceSuccess(RespFenceItemBean respFenceItemBean) {
        // Draws the server-returned fence; its own coordinates decide whether the camera moves.
        addFence(respFenceItemBean);
    }

    @Override
    public void deleteFenceSuccess() {
        // Null makes addFence clear the circle, time row and label.
        addFence(null);
    }

    @Override
    public void showLocation(RespCarLocation respCarLocation) {
        // A null response or a "0" coordinate only shows a toast; carLat and carLng keep their
        // previous values, so the set button keeps refusing while they are "0".
        if (respCarLocation == null
                || "0".equals(respCarLocation.getLatitude())
                || "0".equals(respCarLocation.getLongitude())) {
            showCustomToast("设备不在服务区~");
        } else {
            // The stored strings are replaced before addCarMarker and centerToCarLocation parse
            // them.
            carLat = respCarLocation.getLatitude();
            carLng = respCarLocation.getLongitude();
            //显示车辆位置
            addCarMarker();
            centerToCarLocation();
            if (AppCacheManager.get().getUserInfo() == null
                    || AppCacheManager.get().getUserInfo().getSn() == null
                    || AppCacheManager.get().getUserInfo().getOwnerVIN() == null)
                return;
            mPresenter.getFence(AppCacheManager.get().getUserInfo().getOwnerVIN(),
                    AppCacheManager.get().getUserInfo().getSn());
        }
    }


    /**
     * Each lifecycle callback calls the superclass first and then forwards to the MapView.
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
