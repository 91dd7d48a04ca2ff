/*
 * Feeds one walking route to OverlayManager. setData stores it, and each addToMap draws it through
 * routeOptions in this class's own line colour; before setData nothing is drawn.
 */
package com.prilevio.vehicleservice.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

/**
 * 显示一条步行路线：起终点（置空时不画）和沿途折线
 */
public class WalkingRouteOverlay extends OverlayManager {
    private WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeOptions(mRouteLine, 0xFF00897B);
    }
}
