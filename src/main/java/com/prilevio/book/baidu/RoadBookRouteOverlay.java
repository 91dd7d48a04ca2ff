/*
 * Draws a road-book route on a Baidu map. The route is a polyline through the points in `list`,
 * plus start and end icons, each with a driving-time label. Interior points of certain driving
 * types get two markers: a small visible one and a hidden big one. `setData` must come before
 * `addToMap`, which fills `mOverlayList`, `markerList`, `replaceMarkerList` and `detailList`.
 * `replaceMarker`, `removeLastMarker` and `zoomToSpan` then work on those lists, so they only make
 * sense after `addToMap`.
 */
package com.prilevio.book.baidu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.prilevio.book.R;
import com.prilevio.book.mvp.bean.RespRoadBookDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 路书
 */
public class RoadBookRouteOverlay {
    private BaiduMap mBaiduMap = null;
    /**
     * Collects the route and endpoint options in `addToMap`; it is never cleared, so each further
     * `addToMap` call adds its earlier options to the map again.
     */
    private List<OverlayOptions> mOverlayOptionList = new ArrayList<>();
    /**
     * Holds map overlays in creation order: the polyline, start icon, start label, end icon, end
     * label. `zoomToSpan` reads its last and third-to-last entries by position, so this order
     * matters.
     */
    private List<Overlay> mOverlayList = new ArrayList<>();
    private List<RespRoadBookDetailBean> list = null;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Hidden big-icon markers; index i here pairs with index i in `markerList` and `detailList`.
     */
    private List<Marker> replaceMarkerList = new ArrayList<>();
    private List<Marker> markerList = new ArrayList<>();

    /**
     * Beans that received an interior marker, in marker order, so a marker index picked from the
     * map can be looked up here.
     */
    public List<RespRoadBookDetailBean> detailList = new ArrayList<>();
    /**
     * 构造函数
     *
     * @param baiduMap 该类供外部调用，地图
     */
    public RoadBookRouteOverlay(BaiduMap baiduMap, Context mContext) {
        this.mBaiduMap = baiduMap;
        this.context = mContext;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置路线数据
     */
    public void setData(List<RespRoadBookDetailBean> list) {
        // Only stores the reference; nothing is drawn until `addToMap`.
        this.list = list;
    }

    /**
     * 获取路线
     */
    public final List<OverlayOptions> getOverlayOptions() {
        // A null list yields null rather than an empty list; `addToMap` passes this result
        // straight to `addAll`.
        if (list == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
        if (list.size() > 0) {
            // Null beans are left out of the polyline only; the endpoint markers below read
            // entries 0 and size-1 directly.
            List<LatLng> points = new ArrayList<>();
            for (RespRoadBookDetailBean bean : list) {
                if (bean != null) {
                    // Coordinates arrive as strings; `Double.parseDouble` throws
                    // `NumberFormatException` for non-numeric text and `NullPointerException` for
                    // null.
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    points.add(latLng);
                }
            }

            options.add(new PolylineOptions().points(points).width(10).color(context.getResources().getColor(R.color.book_route_overylay_color)));
            // The start icon is anchored 70% down its height, while the time label at the same
            // point is anchored at its bottom edge, so the label draws above the point.
            LatLng beforeLatLng = new LatLng(Double.parseDouble(list.get(0).getLatitude()), Double.parseDouble(list.get(0).getLongitude()));
            options.add(new MarkerOptions()
                    .position(beforeLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_start))
                    .zIndex(10).anchor(0.5f, 0.7f));

            View beforeView = layoutInflater.inflate(R.layout.layout_road_book_time, null);
            TextView tv = (TextView) beforeView.findViewById(R.id.tv_time);
            tv.setText(list.get(0).getDrivingTime());
            options.add(new MarkerOptions()
                    .position(beforeLatLng)
                    .icon(BitmapDescriptorFactory.fromView(beforeView))
                    .zIndex(10).anchor(0.5f, 1.0f));

            // With a one-entry list this is the same point as the start, so both icon pairs
            // overlap.
            LatLng lastLatLng = new LatLng(Double.parseDouble(list.get(list.size() - 1).getLatitude()), Double.parseDouble(list.get(list.size() - 1).getLongitude()));
            options.add(new MarkerOptions()
                    .position(lastLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_end))
                    .zIndex(10).anchor(0.5f, 0.7f));

            View lastView = layoutInflater.inflate(R.layout.layout_road_book_time, null);
            TextView lasttv = (TextView) lastView.findViewById(R.id.tv_time);
            lasttv.setText(list.get(list.size() - 1).getDrivingTime());
            options.add(new MarkerOptions()
                    .position(lastLatLng)
                    .icon(BitmapDescriptorFactory.fromView(lastView))
                    .zIndex(10).anchor(0.5f, 1f));

        }
        return options;
    }

    /**
     * 获取marker
     */
    private List<OverlayOptions> getMarkerOptions() {
        if (list == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
        if (list.size() > 0) {

            // Starts at 1 and stops before size-1 because the endpoints already have markers; a
            // list of two or fewer entries gives no interior markers. Example: five beans where
            // bean 1 is "0TT" and bean 3 is "0WW" give two markers, and `detailList` becomes
            // [bean1, bean3].
            for (int i = 1; i < list.size() - 1; i++) {
                RespRoadBookDetailBean bean = list.get(i);
                // These conditions and their order must match getReplaceMarkerOptions exactly.
                // markerList, replaceMarkerList and detailList are read with the same index.
                if (bean.isDrivingFlag() && "000".equals(bean.getDrivingTypeId())) {
                    detailList.add(bean);
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    options.add(new MarkerOptions()
                            .position(latLng)
                            .zIndex(10).anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_photo_roadbook_small)));

                } else if ("0TT".equals(bean.getDrivingTypeId())) {
                    detailList.add(bean);
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    options.add(new MarkerOptions()
                            .position(latLng)
                            .zIndex(10).anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon__rapid_acceleration_small)));

                } else if ("0UU".equals(bean.getDrivingTypeId())) {
                    detailList.add(bean);
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    options.add(new MarkerOptions()
                            .position(latLng)
                            .zIndex(10).anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_rapid_deceleration_small)));

                } else if ("0VV".equals(bean.getDrivingTypeId())) {
                    detailList.add(bean);
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    options.add(new MarkerOptions()
                            .position(latLng)
                            .zIndex(10).anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_roadbook_sharp_turn_small)));

                } else if ("0WW".equals(bean.getDrivingTypeId())) {
                    detailList.add(bean);
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    options.add(new MarkerOptions()
                            .position(latLng)
                            .zIndex(10).anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_roadbook_emergency_brake_small)));

                }
            }

        }
        return options;
    }
    /**
     * 获取replaceMarker
     */
    private List<OverlayOptions> getReplaceMarkerOptions() {
        if (list == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
        if (list.size() > 0) {

            for (int i = 1; i < list.size() - 1; i++) {
                RespRoadBookDetailBean bean = list.get(i);
                if (bean.isDrivingFlag() && "000".equals(bean.getDrivingTypeId())) {
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    // Built hidden; `replaceMarker` shows it in place of the small marker at the
                    // same index.
                    options.add(new MarkerOptions()
                            .position(latLng)
                            .zIndex(10).anchor(0.5f, 1.0f).visible(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_photo_roadbook_big)));

                } else if ("0TT".equals(bean.getDrivingTypeId())) {
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    options.add(new MarkerOptions()
                            .position(latLng)
                            .zIndex(10).visible(false).anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon__rapid_acceleration_big)));

                } else if ("0UU".equals(bean.getDrivingTypeId())) {
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    options.add(new MarkerOptions()
                            .position(latLng)
                            .zIndex(10).visible(false).anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_rapid_deceleration_big)));

                } else if ("0VV".equals(bean.getDrivingTypeId())) {
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    options.add(new MarkerOptions()
                            .position(latLng)
                            .zIndex(10).visible(false).anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_roadbook_sharp_turn_big)));

                } else if ("0WW".equals(bean.getDrivingTypeId())) {
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                    options.add(new MarkerOptions()
                            .position(latLng)
                            .zIndex(10).visible(false).anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_roadbook_emergency_brake_big)));

                }
            }

        }
        return options;
    }

    //替换选中的标记为大图标
    public void replaceMarker(int index) {
        // Valid indices are 0 to `markerList.size()-1`; anything else returns with no marker or
        // camera change.
        if (index < 0 || index > markerList.size() - 1) {
            return;
        }

        // Only the two neighbours are restored to their small icons, which covers moving the
        // selection one step in either direction. Example: index 2 resets pairs 1 and 3, then
        // enlarges pair 2.
        if (index - 1 >= 0) {
            markerList.get(index - 1).setVisible(true);
            replaceMarkerList.get(index - 1).setVisible(false);
        }

        if (index + 1 <= markerList.size() - 1) {
            markerList.get(index + 1).setVisible(true);
            replaceMarkerList.get(index + 1).setVisible(false);
        }

        markerList.get(index).setVisible(false);
        replaceMarkerList.get(index).setVisible(true);

        // The zoom to level 16 is applied at once, and then the centre is animated to the selected
        // marker.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(markerList.get(index).getPosition());
        // A failure here is printed and ignored; the icon swap above has already taken effect.
        try {
            mBaiduMap.animateMapStatus(msu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //将最后一个恢复
    public void removeLastMarker() {
        // Expects at least one marker; it shows the small icon and hides the big one for the final
        // pair.
        markerList.get(markerList.size() - 1).setVisible(true);
        replaceMarkerList.get(markerList.size() - 1).setVisible(false);
    }

    /**
     * 添加覆盖物到地图中
     */
    public void addToMap() {
        // Endpoint overlays are added first, so `mOverlayList` holds exactly the five entries
        // `zoomToSpan` expects from one `addToMap` call.
        mOverlayOptionList.addAll(getOverlayOptions());

        for (OverlayOptions option : mOverlayOptionList) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }

        List<OverlayOptions> markerOptions = getMarkerOptions();
        for (OverlayOptions option : markerOptions) {
            // The cast holds because `getMarkerOptions` builds only `MarkerOptions`.
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
            markerList.add(marker);
        }

        // Uses the same selection rules as `getMarkerOptions`, so this list lines up index for
        // index with `markerList`.
        List<OverlayOptions> replaceOptions = getReplaceMarkerOptions();
        for (OverlayOptions option : replaceOptions) {
            replaceMarkerList.add((Marker)mBaiduMap.addOverlay(option));
        }

    }

    /**
     * 调整地图视野到设置的经纬度 范围
     */
    public void zoomToSpan() {
        if (mBaiduMap != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLng latLngNew = null;
            LatLng node = null;
            // Only markers count toward the bounds, so the polyline's interior points are covered
            // only where a marker sits on them.
            for (int i = 0; i < mOverlayList.size(); i++) {
                Overlay overlay = mOverlayList.get(i);
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }

            for (Marker marker : markerList) {
                builder.include(marker.getPosition());
            }

            // After one `addToMap`, size-3 is the start label and size-1 is the end label, both
            // `Marker` overlays at the endpoint positions.
            if (mOverlayList.get(mOverlayList.size() - 1) != null &&
                    mOverlayList.get(mOverlayList.size() - 3) != null) {
                Marker start = ((Marker) mOverlayList.get(mOverlayList.size() - 3));
                Marker end = ((Marker) mOverlayList.get(mOverlayList.size() - 1));
                if (start != null && end != null) {
                    node = start.getPosition();
                    LatLng lastLatLng = end.getPosition();
                    // Keeps the more northern endpoint, and ties go to the end point. Example:
                    // start latitude 30.5 and end 30.2 keep the start, and 30.51 is added to the
                    // bounds, leaving room north of that endpoint for its bottom-anchored time
                    // label.
                    if (!(node.latitude > lastLatLng.latitude)) {
                        node = lastLatLng;
                    }

                    latLngNew = new LatLng(node.latitude + 0.01, node.longitude);
                    builder.include(latLngNew);
                }
            }

            // `setMapStatus` moves the view at once, without animation.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

}
