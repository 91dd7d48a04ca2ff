package com.prilevio.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevio.common.data.net.RxService;
import com.prilevio.test.Servers;
import com.prilevio.user.api.IUserManagerApi;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the user part's tests: wait for background work, log in, clean up. */
final class Kit {
    private Kit() {
    }

    /** Runs the main looper until the condition holds (requests run on Rx io threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Text of the latest toast, plain or with the app's toast view (server messages and presenter hints). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A session of a demo account in the cache, as after login. */
    static RespUserInfo login(String phone) {
        RespUserInfo user = RxService.createApi(IUserManagerApi.class)
                .login("v1", "test", phone, "123456").toBlocking().first().getData();
        AppCacheManager.get().setUserInfo(user);
        return user;
    }

    /** Back to the seed data and an empty cache. */
    static void reset() throws Exception {
        Servers.api().reset();
        AppCacheManager.get().setUserInfo(null);
        AppCacheManager.get().setUpgradeApp(null);
    }
}
