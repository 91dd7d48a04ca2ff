// Stand-in for the Baidu search SDK: straight-line routes (great-circle metres, seconds at walking or city driving speed), answered on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    /** Metres per second: 4.5 km/h on foot, 30 km/h driving in town. */
    public static final double WALKING_SPEED = 1.25, DRIVING_SPEED = 30 / 3.6;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        RouteStep step = step(option.from, option.to, WALKING_SPEED);
        WalkingRouteResult r = new WalkingRouteResult(step == null ? null : Collections.singletonList(
                new WalkingRouteLine(RouteNode.location(option.from.location), RouteNode.location(option.to.location), Collections.singletonList(step))));
        OnGetRoutePlanResultListener l = listener;
        return MAIN.post(() -> {
            if (l != null && listener != null) l.onGetWalkingRouteResult(r);
        });
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        RouteStep step = step(option.from, option.to, DRIVING_SPEED);
        DrivingRouteResult r = new DrivingRouteResult(step == null ? null : Collections.singletonList(
                new DrivingRouteLine(RouteNode.location(option.from.location), RouteNode.location(option.to.location), Collections.singletonList(step))));
        OnGetRoutePlanResultListener l = listener;
        return MAIN.post(() -> {
            if (l != null && listener != null) l.onGetDrivingRouteResult(r);
        });
    }

    public void destroy() {
        listener = null;
    }

    /** The straight leg between two served points, or null when an end is missing or outside the served area. */
    private static RouteStep step(PlanNode from, PlanNode to, double speed) {
        if (from == null || to == null || from.location == null || to.location == null
                || !from.location.isServed() || !to.location.isServed()) return null;
        List<LatLng> points = Arrays.asList(from.location, to.location);
        double m = LatLng.distance(from.location, to.location);
        return new RouteStep(points, (int) Math.round(m), (int) Math.round(m / speed));
    }
}
