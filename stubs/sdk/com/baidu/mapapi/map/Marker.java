// Stand-in for the Baidu map SDK: a point icon on a map (one icon or animated frames), with its own state.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Marker extends Overlay {
    private LatLng position;
    private final List<BitmapDescriptor> icons;
    private float rotate;
    private float alpha = 1f;
    private boolean visible;
    private Bundle extraInfo;

    Marker(MarkerOptions o) {
        position = o.position;
        icons = o.icons;
        rotate = o.rotate;
        visible = o.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Setters here only store the value; the SDK's Marker also redraws itself on the map after
     * each change.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public List<BitmapDescriptor> getIcons() {
        return icons;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
