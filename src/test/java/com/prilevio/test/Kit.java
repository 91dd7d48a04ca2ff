package com.prilevio.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilevio.common.data.net.RxService;
import com.prilevio.stub.ApiServer;
import com.prilevio.user.api.IUserManagerApi;
import com.prilevio.vehicleservice.R;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: wait for background work, log in, read toasts and started activities, find views. */
public final class Kit {
    private Kit() {
    }

    /** Runs the main looper until the condition holds (requests run on Rx io threads). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 0);
    }

    /** The same, with the main looper's clock moving on by stepMs each round (countdowns run). */
    public static void waitFor(BooleanSupplier condition, long stepMs) {
        waitFor(condition, stepMs, 20);
    }

    /** The same, sleeping pauseMs of real time between rounds; at most 10 s of real time. */
    public static void waitFor(BooleanSupplier condition, long stepMs, long pauseMs) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(pauseMs);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A session of a demo account in the cache, as after login through the app's client; seed data left as it is. */
    public static RespUserInfo login(String phone) {
        RespUserInfo user = RxService.createApi(IUserManagerApi.class)
                .login("v1", "test", phone, "123456").toBlocking().first().getData();
        AppCacheManager.get().setUserInfo(user);
        return user;
    }

    /** Seed data of api back, then a session of a demo account in the cache, logged in at the app's server setting. */
    public static RespUserInfo login(ApiServer api, String phone) throws Exception {
        api.reset();
        return loginAt(JumpApplication.getInstance().setBaseUrl(), phone);
    }

    /** A session of a demo account in the cache, logged in at this server whatever the app's setting names. */
    public static RespUserInfo loginAt(String baseUrl, String phone) throws Exception {
        Request request = new Request.Builder().url(baseUrl + "/ownerapp/user/v1/login.app")
                .post(new FormBody.Builder().add("phoneNumber", phone).add("password", "123456").build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        HttpResponse<RespUserInfo> r = new Gson().fromJson(body, new TypeToken<HttpResponse<RespUserInfo>>() {
        }.getType());
        assertEquals(body, 0, r.getStatus());
        AppCacheManager.get().setUserInfo(r.getData());
        return r.getData();
    }

    /** Back to the seed data and an empty cache. */
    public static void reset() throws Exception {
        Servers.api().reset();
        AppCacheManager.get().setUserInfo(null);
        AppCacheManager.get().setUpgradeApp(null);
    }

    /** Text of the latest toast, plain or with the app's toast view (server messages and presenter hints). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The next activity started from activity, waited for. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity started from activity once the main looper is idle, or null (no waiting). */
    public static Intent startedNow(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first view under root showing exactly this text. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
