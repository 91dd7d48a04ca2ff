// Stand-in for the Baidu map SDK: which touch gestures a map accepts.
package com.baidu.mapapi.map;

/**
 * Scroll changes only through setAllGesturesEnabled here, unlike Baidu's UiSettings, which also
 * has setScrollGesturesEnabled.
 */
public final class UiSettings {
    private boolean zoom = true, rotate = true, overlooking = true, scroll = true;

    public void setAllGesturesEnabled(boolean enabled) {
        zoom = rotate = overlooking = scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoom;
    }
}
