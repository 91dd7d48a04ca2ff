/*
 * Robolectric tests of app start-up and navigation. They check that the manifest's application is
 * a JumpApplication whose boot has written the black map style file and set the picker
 * configuration and server addresses. They check that jump puts a bundle on the started intent,
 * looks up a bare name as an activity route, and sends a bind-device jump to CarEditActivity while
 * the cached user has no serial. They also check that StyRouter builds fragments by class name and
 * applies route parameters. The cached user in AppCacheManager is shared between tests, so the
 * test that sets one clears it at the end.
 */
package com.prilevio.vehicleservice.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prilevio.common.base.CoreBaseFragment;
import com.prilevio.common.base.CoreBaseNonePresenter;
import com.prilevio.map.MapModule;
import com.prilevio.user.ui.activity.CarEditActivity;
import com.prilevio.vehicleservice.MusicService;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;
import com.prilevio.vehicleservice.res.AppConst;

import org.dalviren.ioc.api.core.StyRouter;
import org.dalviren.ioc.api.exception.RouteNotException;
import org.dalviren.ioc.api.route.RouteParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JumpApplicationTest {

    /** S1: the Application named in the manifest runs the boot. */
    @Test
    public void manifestApplicationRunsBoot() throws Exception {
        // Robolectric has already built this application from the manifest and run its onCreate,
        // so the instanceof check shows the manifest names JumpApplication.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof JumpApplication);
        // The file sits in the app's private files directory; finding "featureType" in it shows
        // the boot wrote style content there, not just an empty file.
        File style = new File(app.getFilesDir(), "custom_config_black.txt");
        assertTrue(new String(Files.readAllBytes(style.toPath()), "UTF-8").contains("featureType"));
        assertNotNull(MapModule.pickerViewConfig);
        assertNotNull(BaseConst.pickerViewConfig);
        // Both calls are read for their return values: the base URL, and the socket host, which
        // here is that URL's host part.
        assertEquals("http://127.0.0.1:18080", JumpApplication.getInstance().setBaseUrl());
        assertEquals("127.0.0.1", JumpApplication.getInstance().setSocketHost());
    }

    @Test
    public void jumpPutsBundleOnIntentAndPrefixesBareRouteNames() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putInt("car_type", 20);
        // Given a Class, jump starts that class directly, and the bundle is expected as intent
        // extras, so car_type 20 comes back from getIntExtra.
        JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setContext(app).setBundle(bundle), Activity.class);
        // getNextStartedActivity takes the oldest recorded start off the shadow's queue, so each
        // read sees the start made just above it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(20, started.getIntExtra("car_type", 0));

        assertRouteMissing("activity://NoSuchScreen", () -> JumpApplication.getInstance()
                .jump(new JumpPresenter.JumpConfig().setContext(app).setBundle(bundle), "NoSuchScreen"));
    }

    @Test
    public void bindDeviceJumpLeadsToCarEditWithoutDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // BindDevice makes the jump depend on the cached user's device serial; the same config is
        // reused for both jumps below.
        JumpPresenter.JumpConfig config = new JumpPresenter.JumpConfig().setContext(app)
                .setJumpType(JumpPresenter.JumpType.BindDevice);
        RespUserInfo user = new RespUserInfo();
        AppCacheManager.get().setUserInfo(user);
        JumpApplication.getInstance().jump(config, Activity.class);
        Intent bind = shadowOf(app).getNextStartedActivity();
        // A user with no serial goes to CarEditActivity in bind mode instead of the requested
        // Activity.class.
        assertEquals(CarEditActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(AppConst.TYPE_BIND, bind.getIntExtra(AppConst.KEY_CAR_TYPE, 0));

        // Once the user has a serial, the same jump reaches the requested class.
        user.setSn("SN001");
        JumpApplication.getInstance().jump(config, Activity.class);
        assertEquals(Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // AppCacheManager outlives a single test, so the cached user is cleared to keep it from
        // reaching other tests.
        AppCacheManager.get().setUserInfo(null);
    }

    @Test
    public void newFragmentCreatesByNameOrGivesNull() {
        assertTrue(StyRouter.newFragment(TabFragment.class.getName()) instanceof TabFragment);
        // An unknown class name is expected to give null rather than throw.
        assertNull(StyRouter.newFragment("com.prilevio.NoSuchFragment"));
    }

    /** S5: a route's jump carries its extras, flags and request code; a service behind a route is started as a service. */
    @Test
    public void routeJumpAppliesParamsAndStartsServices() {
        // A real started activity is needed, because Robolectric records a start-for-result, with
        // its request code, on the activity that made it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putInt("car_type", 20);
        RouteParams params = new RouteParams("activity://CarBrand").setExtras(extras).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        params.setRequestCode(7);
        StyRouter.get("activity://CarBrand").setParams(params).jump(activity);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(20, started.intent.getIntExtra("car_type", 0));
        // Flags are checked by masking, since the started intent may carry other flags besides
        // CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        StyRouter.router(MusicService.class, "activity://Music");
        StyRouter.get("activity://Music").jump(activity);
        assertEquals(MusicService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Passes only when the jump throws RouteNotException with a message ending in path; a jump
     * that succeeds reaches fail, and any other exception escapes and fails the test.
     */
    private static void assertRouteMissing(String path, Runnable jump) {
        try {
            jump.run();
            fail("route " + path + " resolved");
        } catch (RouteNotException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith(path));
        }
    }

    /**
     * Bare fragment with no layout; it is public and static so StyRouter.newFragment can create it
     * from its class name alone.
     */
    public static class TabFragment extends CoreBaseFragment<CoreBaseNonePresenter, Object> {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void initUI(View view, Bundle savedInstanceState) {
        }
    }
}
