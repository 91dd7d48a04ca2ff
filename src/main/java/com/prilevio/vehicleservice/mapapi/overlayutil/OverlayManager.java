/*
 * Base for map layers built from a list of options. Subclasses supply getOverlayOptions, addToMap
 * adds those options to the BaiduMap and keeps the returned overlays, removeFromMap takes exactly
 * those overlays off again, and zoomToSpan frames them. routeOptions turns a searched route into
 * start and end markers plus one polyline for the route subclasses.
 */
package com.prilevio.vehicleservice.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.prilevio.vehicleservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组覆盖物：添加、移除、缩放到全部可见
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    BaiduMap mBaiduMap;
    /**
     * Overlays added by this manager; this list is the only record used to remove or frame them.
     */
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 要管理的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        // Clearing first means repeated calls replace the layer instead of stacking duplicates.
        removeFromMap();
        for (OverlayOptions option : getOverlayOptions()) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使所有覆盖物都在视野内
     */
    public void zoomToSpan() {
        // With nothing on the map, the camera is left as it is.
        if (mOverlayList.isEmpty()) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlayList) {
            // Only markers and polylines add points; other overlay kinds do not affect the bounds.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                }
            }
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * 一条路线的覆盖物：起终点（置空时不画）和沿途折线
     */
    static List<OverlayOptions> routeOptions(RouteLine<? extends RouteStep> line, int color) {
        List<OverlayOptions> options = new ArrayList<>();
        if (line == null) return options;
        if (line.getStarting() != null) {
            options.add(new MarkerOptions().position(line.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_start)).zIndex(10));
        }
        if (line.getTerminal() != null) {
            options.add(new MarkerOptions().position(line.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_end)).zIndex(10));
        }
        List<LatLng> points = new ArrayList<>();
        for (RouteStep step : line.getAllStep()) {
            for (LatLng point : step.getWayPoints()) {
                // Consecutive equal points are merged where steps meet. Example: steps with points
                // A,B and B,C give A,B,C.
                if (points.isEmpty() || !points.get(points.size() - 1).equals(point)) points.add(point);
            }
        }
        // Fewer than two points cannot form a line, so only the markers are returned.
        if (points.size() >= 2) {
            // zIndex 0 against the markers' 10 keeps the start and end icons drawn above the line.
            options.add(new PolylineOptions().points(points).width(10).color(color).zIndex(0));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed.
        return false;
    }
}
