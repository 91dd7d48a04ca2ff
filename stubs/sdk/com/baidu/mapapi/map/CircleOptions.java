// Stand-in for the Baidu map SDK: how to build a Circle.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Stroke and fill are dropped here; the Baidu SDK keeps them.
     */
    public CircleOptions stroke(Stroke stroke) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    @Override
    Overlay create() {
        if (center == null) throw new IllegalArgumentException("circle center can not be null");
        return new Circle(center, radius);
    }
}
