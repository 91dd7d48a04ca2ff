// Stand-in for the Baidu map SDK: builds camera changes (zoom, centre, whole status, fit a box).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate zoomTo(float zoom) {
        return update(null, zoom, true);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return update(target, 0, false);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return update(status.target, status.zoom, true);
    }

    /** Centres on the box and picks the largest zoom at which it fits in 256 px (the world is 256 px wide at zoom 0). */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        if (bounds.northeast == null) return update(null, 0, false);
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = span <= 0 ? 18f : (float) Math.floor(Math.log(360 / span) / Math.log(2));
        return update(bounds.getCenter(), zoom, true);
    }

    private static MapStatusUpdate update(LatLng target, float zoom, boolean withZoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return new MapStatus(target != null ? target : current.target, withZoom ? zoom : current.zoom);
            }
        };
    }
}
