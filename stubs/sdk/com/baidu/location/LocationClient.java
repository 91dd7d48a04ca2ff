// Stand-in for the Baidu location SDK: delivers fixes on the main thread, every scan period (one fix when under 1000 ms), of the position in system property "baidu.location" ("lat,lng" bd09ll; default a point in Shenzhen), named from the place table.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.PlaceTable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    public static final String POSITION_PROPERTY = "baidu.location";
    public static final String DEFAULT_POSITION = "22.5430,113.9450";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = fix(option.needAddress);
            for (BDLocationListener l : listeners) l.onReceiveLocation(fix);
            if (option.scanSpan >= 1000) MAIN.postDelayed(this, option.scanSpan);
            else started = false;
        }
    };

    /**
     * The context is ignored in this stub; the Baidu client uses it to bind its location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        MAIN.post(tick);
    }

    public void stop() {
        started = false;
        MAIN.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    /** The device's position now, from the setting. */
    static BDLocation fix(boolean withAddress) {
        // The set position is reported as is, whatever coordinate type or GPS setting the option
        // holds; the Baidu SDK converts to the requested type.
        String[] p = System.getProperty(POSITION_PROPERTY, DEFAULT_POSITION).split(",");
        double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
        PlaceTable.Place place = withAddress ? PlaceTable.nearest(new LatLng(lat, lng)) : null;
        return place == null ? new BDLocation(lat, lng, 10f, null, null, null, null)
                : new BDLocation(lat, lng, 10f, place.province, place.city, place.district, place.address());
    }
}
