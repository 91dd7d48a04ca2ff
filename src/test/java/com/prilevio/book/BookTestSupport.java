package com.prilevio.book;

import android.os.Looper;

import com.prilevio.common.data.net.RxService;
import com.prilevio.test.Servers;
import com.prilevio.user.api.IUserManagerApi;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Road-book tests: a logged-in user from the stub server, and waiting for Rx io work. */
public final class BookTestSupport {

    private BookTestSupport() {
    }

    /** Back to the seed data, then a session of a demo account in the cache, as after login. */
    public static RespUserInfo login(String phone) throws Exception {
        Servers.api().reset();
        RespUserInfo user = RxService.createApi(IUserManagerApi.class)
                .login("v1", "test", phone, "123456").toBlocking().first().getData();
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
