/*
 * Feeds one driving route to OverlayManager. setData stores it, and each addToMap draws it through
 * routeOptions in this class's line colour; before setData nothing is drawn.
 */
package com.prilevio.vehicleservice.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * 显示一条驾车路线：起终点（置空时不画）和沿途折线
 */
public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeOptions(mRouteLine, 0xFF1E88E5);
    }
}
