package com.prilevio.service;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilevio.stub.ApiServer;
import com.prilevio.test.Servers;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the service part's tests: wait for background work, log in, find views, read toasts. */
final class Kit {
    private Kit() {
    }

    /** Runs the main looper until the condition holds (requests run on Rx io threads). */
    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 0);
    }

    /** The same, with the main looper's clock moving on by stepMs each round (countdowns run). */
    static void waitFor(BooleanSupplier condition, long stepMs) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Seed data back, and a session of a demo account in the cache, as after login. */
    static RespUserInfo login(String phone) throws Exception {
        return login(Servers.api(), phone);
    }

    /** The same on the server that the app's server setting names. */
    static RespUserInfo login(ApiServer api, String phone) throws Exception {
        api.reset();
        Request request = new Request.Builder().url(JumpApplication.getInstance().setBaseUrl() + "/ownerapp/user/v1/login.app")
                .post(new FormBody.Builder().add("phoneNumber", phone).add("password", "123456").build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        RespUserInfo user = new Gson().fromJson(new Gson().fromJson(body, JsonObject.class).get("data"), RespUserInfo.class);
        AppCacheManager.get().setUserInfo(user);
        return user;
    }

    /** Text of the latest toast, plain or with the app's toast view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The first view under root showing exactly this text. */
    static TextView withText(View root, String text) {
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
