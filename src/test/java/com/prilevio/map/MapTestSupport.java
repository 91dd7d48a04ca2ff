package com.prilevio.map;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilevio.test.Servers;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the map tests: a logged-in demo user, granted permissions, waiting on the main looper. */
final class MapTestSupport {
    /** Where the car of the first demo user last stood (seed trail). */
    static final String CAR_LAT = "22.544", CAR_LNG = "113.956";

    static RespUserInfo login(String phone) throws Exception {
        Servers.start();
        Servers.api().reset();
        System.clearProperty(LocationClient.POSITION_PROPERTY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:18080/ownerapp/user/v1/login.app")
                .post(new FormBody.Builder().add("phoneNumber", phone).add("password", "123456").build())
                .build()).execute().body().string();
        HttpResponse<RespUserInfo> r = new Gson().fromJson(body, new TypeToken<HttpResponse<RespUserInfo>>() {
        }.getType());
        assertEquals(body, 0, r.getStatus());
        AppCacheManager.get().setUserInfo(r.getData());
        return r.getData();
    }

    /** Runs the main looper (simulated time moves on) until the condition holds, at most 10 s of real time. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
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

    /** Text of the latest toast, plain or the app's custom toast view. */
    static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView();
        if (v == null) return ShadowToast.getTextOfLatestToast();
        TextView tv = v.findViewById(R.id.tv_toast_text);
        return tv == null ? ShadowToast.getTextOfLatestToast() : tv.getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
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
