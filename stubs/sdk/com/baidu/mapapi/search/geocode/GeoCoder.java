// Stand-in for the Baidu search SDK: geocoding over the place table (nearest place / name match), answered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers come from the local place table here, while the SDK asks Baidu's online geocoding
 * service.
 */
public class GeoCoder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        PlaceTable.Place p = PlaceTable.nearest(option.location);
        ReverseGeoCodeResult r = new ReverseGeoCodeResult(p == null ? null : p.address(), option.location);
        return MAIN.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(r);
        });
    }

    public boolean geocode(GeoCodeOption option) {
        PlaceTable.Place p = PlaceTable.find(option.city, option.address);
        GeoCodeResult r = p == null ? new GeoCodeResult(option.address, null) : new GeoCodeResult(p.address(), p.location);
        return MAIN.post(() -> {
            if (listener != null) listener.onGetGeoCodeResult(r);
        });
    }

    public void destroy() {
        listener = null;
    }
}
