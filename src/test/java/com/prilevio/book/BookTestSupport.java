package com.prilevio.book;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilevio.test.Servers;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Road-book tests: a logged-in user from the stub server, and waiting for Rx io work. */
public final class BookTestSupport {

    private BookTestSupport() {
    }

    /** Logs in at the stub server as the login screen would and caches the user the app reads. */
    public static RespUserInfo login(String phone) throws Exception {
        Servers.start();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/ownerapp/user/v1/login.app").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("deviceId=test&phoneNumber=" + phone + "&password=123456").getBytes("UTF-8"));
        }
        JsonObject reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), JsonObject.class);
        RespUserInfo user = new Gson().fromJson(reply.get("data"), RespUserInfo.class);
        AppCacheManager.get().setUserInfo(user);
        return user;
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
