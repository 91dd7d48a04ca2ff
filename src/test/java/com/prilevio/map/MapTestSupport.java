package com.prilevio.map;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.prilevio.test.Kit;
import com.prilevio.test.Servers;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the map tests: a logged-in demo user, granted permissions, waiting on the main looper. */
final class MapTestSupport {
    /** Where the car of the first demo user last stood (seed trail). */
    static final String CAR_LAT = "22.544", CAR_LNG = "113.956";

    /** Seed data back, location permissions granted and no fixed position, then a session of a demo account
     * from the stub on 18080 (even when a test has pointed the app's server setting elsewhere). */
    static RespUserInfo login(String phone) throws Exception {
        Servers.api().reset();
        System.clearProperty(LocationClient.POSITION_PROPERTY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        return Kit.loginAt("http://127.0.0.1:18080", phone);
    }

    /** Runs the main looper, simulated time moving on 50 ms per 5 ms of real time, until the condition holds. */
    static void await(BooleanSupplier condition) {
        Kit.waitFor(condition, 50, 5);
    }

    static BaiduMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    static <T extends Overlay> List<T> overlays(BaiduMap map, Class<T> type) {
        List<T> l = new ArrayList<>();
        for (Overlay o : map.getOverlays()) if (type.isInstance(o)) l.add(type.cast(o));
        return l;
    }

    /** The animated car marker of the map tab (eight frames). */
    static Marker carMarker(BaiduMap map) {
        for (Marker m : overlays(map, Marker.class)) if (m.getIcons().size() == 8) return m;
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a time in the open picker dialog (year, month, day, hour, minute wheels) and submits it. */
    static void pickTime(Calendar when) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels, texts);
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        for (int i = 0; i < wheels.size(); i++) {
            NumberPicker wheel = wheels.get(i);
            int value = when.get(fields[i]) + (i == 1 ? 1 : 0);
            int old = wheel.getValue();
            wheel.setValue(value);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
        }
        for (TextView t : texts) if ("确定".contentEquals(t.getText())) t.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<NumberPicker> wheels, List<TextView> texts) {
        if (v instanceof NumberPicker) {
            wheels.add((NumberPicker) v);
            return;
        }
        if (v instanceof TextView) texts.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), wheels, texts);
        }
    }
}
