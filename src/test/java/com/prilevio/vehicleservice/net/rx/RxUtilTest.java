/*
 * Tests how RxUtil.handleResult turns the server's JSON envelope into RxCallback events. Each test
 * runs against a MockWebServer whose root URL it saves as the base URL under JumpApplication's
 * server preference keys. check calls the upgrade-check endpoint and records each callback as a
 * string in events, so a test can compare the whole order of calls at once. Status 0 unwraps data
 * into onSuccess. Other statuses and a dead server reach onFailed, and every case ends in
 * onFinished. Some failures also show a toast.
 */
package com.prilevio.vehicleservice.net.rx;

import android.content.Context;

import com.prilevio.common.data.net.RxService;
import com.prilevio.updater.api.IAppManagerService;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespAppBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RxUtilTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server and an empty
     * events list.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // server.url("/") ends in a slash, which is cut off before saving, so the stored base URL
        // has no trailing slash.
        String root = server.url("/").toString();
        // the login screen's server switch
        RuntimeEnvironment.getApplication().getSharedPreferences(JumpApplication.SP_SERVER, Context.MODE_PRIVATE)
                .edit().putString(JumpApplication.KEY_BASE_URL, root.substring(0, root.length() - 1)).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The cached user would otherwise carry over into later tests.
        AppCacheManager.get().setUserInfo(null);
    }

    private void check() {
        // Assertions read events right after check returns, so all callbacks must have run before
        // subscribe returns.
        RxService.createApi(IAppManagerService.class).checkUpgrade(1, "app")
                .compose(RxUtil.handleResult())
                .subscribe(new RxCallback<RespAppBean>() {
                    @Override
                    public void onSuccess(RespAppBean bean) {
                        events.add("success " + bean.getUpdateApkUrl());
                    }

                    @Override
                    public void onFailed(int status) {
                        events.add("failed " + status);
                    }

                    @Override
                    public void onFinished() {
                        events.add("finished");
                    }
                });
    }

    @Test
    public void successUnwrapsDataAndSendsSessionId() throws Exception {
        RespUserInfo user = new RespUserInfo();
        user.setSessionId("s-1");
        AppCacheManager.get().setUserInfo(user);
        // Status 0 is the success envelope; only updateApkUrl inside data is read, through
        // RespAppBean.
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"resultMsg\":\"ok\",\"data\":{\"updateApkUrl\":\"http://x/a.apk\"}}"));
        check();
        assertEquals("[success http://x/a.apk, finished]", events.toString());
        RecordedRequest request = server.takeRequest();
        assertEquals("/ownerapp/apkManage/checkApkVersion.app", request.getRequestUrl().encodedPath());
        // The cached user's session id is expected as a query parameter on the request.
        assertEquals("s-1", request.getRequestUrl().queryParameter("sessionId"));
    }

    @Test
    public void failureStatusesReachOnFailedAndServerMessageIsShown() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":-2,\"resultMsg\":\"无数据\"}"));
        check();
        assertEquals("[failed -2, finished]", events.toString());
        // Status -2 reaches onFailed without a toast, while status 3 below shows its resultMsg, so
        // whether the server message is shown depends on the status.
        assertNull(ShadowToast.getTextOfLatestToast());
        // With no cached user, the request carries no sessionId parameter at all.
        assertNull(server.takeRequest().getRequestUrl().queryParameter("sessionId"));

        events.clear();
        server.enqueue(new MockResponse().setBody("{\"status\":3,\"resultMsg\":\"密码错误\"}"));
        check();
        assertEquals("[failed 3, finished]", events.toString());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        events.clear();
        // With the server shut down the call cannot connect, which should reach onFailed with
        // STATUS_NETWORK_ERROR and a fixed network toast instead of a server message.
        server.shutdown();
        check();
        assertEquals("[failed " + RxCallback.STATUS_NETWORK_ERROR + ", finished]", events.toString());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
