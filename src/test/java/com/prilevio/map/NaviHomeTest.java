/*
 * Robolectric tests drive the home screen's map tab for a logged-in demo account and check what it
 * shows and starts. Each test logs in during setUp, then opens the tab by building
 * HomePageActivity and running the main looper until the eight-frame car marker appears. Tests
 * then click views or the marker and check overlays, stored district, toasts and the intents the
 * home screen starts. Guidance and panorama screens are built from those intents. One test fixes
 * the device position through a system property before opening the tab, and tearDown clears it
 * after every test.
 */
package com.prilevio.map;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.prilevio.test.Kit;
import com.prilevio.common.utils.SpUtil;
import com.prilevio.map.activity.BNDemoGuideActivity;
import com.prilevio.map.activity.PanoramaMapActivity;
import com.prilevio.user.ui.activity.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.prilevio.map.MapTestSupport.CAR_LAT;
import static com.prilevio.map.MapTestSupport.CAR_LNG;
import static com.prilevio.map.MapTestSupport.await;
import static com.prilevio.map.MapTestSupport.carMarker;
import static com.prilevio.map.MapTestSupport.map;
import static com.prilevio.test.Kit.nextStarted;
import static com.prilevio.map.MapTestSupport.overlays;
import static com.prilevio.map.MapTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** M1 map tab, M2 find car and guidance, M6 panorama. */
@RunWith(RobolectricTestRunner.class)
public class NaviHomeTest {
    /**
     * Set by openMapTab and used by every test after that call; JUnit makes a fresh instance per
     * test, so nothing carries over between tests.
     */
    private AppCompatActivity home;
    private BaiduMap map;

    /**
     * Before each test, login resets the seed data, grants location and phone-state permissions
     * and clears any fixed position.
     */
    @Before
    public void setUp() throws Exception {
        MapTestSupport.login("13800138000");
    }

    @After
    public void tearDown() {
        // Keeps the fixed position set in nextToTheCarSaysItIsNearby from carrying over to tests
        // run afterwards in the same JVM.
        System.clearProperty(LocationClient.POSITION_PROPERTY);
    }

    /**
     * The car marker is not there right after setup, so await runs the main looper until it is;
     * tests clicking or reading the marker depend on this wait.
     */
    private void openMapTab() {
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        map = map(home);
        await(() -> carMarker(map) != null);
    }

    /** M1: my position, the weather of my city, the car with its walking route, traffic on and off. */
    @Test
    public void mapTabShowsMeMyCarAndTheWayThere() {
        openMapTab();
        assertFalse(overlays(map, Polyline.class).isEmpty());
        // 22.543 is my own position, which differs from the car's 22.544, so this checks the
        // location layer and not the car.
        assertEquals(22.543, map.getLocationData().latitude, 1e-9);
        assertEquals("广东省,深圳市,南山区", SpUtil.get(RuntimeEnvironment.getApplication(), "DISTRICT"));
        assertEquals(Double.parseDouble(CAR_LAT), carMarker(map).getPosition().latitude, 1e-9);
        Polyline walk = overlays(map, Polyline.class).get(0);
        // Point 1 of the first polyline is checked against the car's longitude, so the walking
        // route ends at the car.
        assertEquals(Double.parseDouble(CAR_LNG), walk.getPoints().get(1).longitude, 1e-9);
        // The temperature is only filled in once the weather result is handled on the main looper,
        // so it is awaited rather than read at once.
        await(() -> text(home, R.id.tv_temperature).equals("26℃"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.icon_weather).getVisibility());
        // The same checkbox is clicked twice: the first click turns traffic on with a toast, the
        // second turns it off.
        home.findViewById(R.id.chk_trafffic).performClick();
        assertTrue(map.isTrafficEnabled());
        assertEquals("当前路况已开启！", Kit.toast());
        home.findViewById(R.id.chk_trafffic).performClick();
        assertFalse(map.isTrafficEnabled());
    }

    /** M2: tapping the car shows its address and the walk; navigation opens the guide. */
    @Test
    public void findCarLeadsToGuidance() {
        openMapTab();
        map.performMarkerClick(carMarker(map));
        // The find-car card is a dialog fragment found by its tag; it is awaited because it only
        // exists once the looper has run after the marker click.
        await(() -> home.getSupportFragmentManager().findFragmentByTag("DialogFragmentFindCar") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DialogFragmentFindCar");
        View card = dialog.getView();
        assertTrue(((TextView) card.findViewById(R.id.tv_car_address)).getText().toString().startsWith("广东省深圳市南山区"));
        assertTrue(((TextView) card.findViewById(R.id.tv_car_time_distance)).getText().toString().contains("公里"));

        card.findViewById(R.id.btn_navi_car).performClick();
        Intent guide = nextStarted(home);
        assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        BNRoutePlanNode start = (BNRoutePlanNode) guide.getSerializableExtra("routePlanNode");
        // The route starts at my position (22.543), not at the car.
        assertEquals(22.543, start.getLatitude(), 1e-9);

        BNDemoGuideActivity guideScreen = Robolectric.buildActivity(BNDemoGuideActivity.class, guide).setup().get();
        TextView guideView = (TextView) ((ViewGroup) guideScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(guideView.getText().toString().startsWith("导航中"));
    }

    /** M2: standing by the car, navigation is not started. */
    @Test
    public void nextToTheCarSaysItIsNearby() {
        // Fixing my position at the car's own coordinates puts me at the car, so the navigation
        // button gives the nearby toast.
        System.setProperty(LocationClient.POSITION_PROPERTY, CAR_LAT + "," + CAR_LNG);
        openMapTab();
        map.performMarkerClick(carMarker(map));
        await(() -> home.getSupportFragmentManager().findFragmentByTag("DialogFragmentFindCar") != null);
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DialogFragmentFindCar"))
                .getView().findViewById(R.id.btn_navi_car).performClick();
        assertEquals(home.getString(R.string.your_car_is_nearby), Kit.toast());
        // No activity was started by this click.
        assertNull(Kit.startedNow(home));
    }

    /** M6: the panorama at the car loads; "0" coordinates give the no-panorama page; no street there shows the fallback. */
    @Test
    public void panoramaAtTheCar() {
        openMapTab();
        home.findViewById(R.id.btn_panorama).performClick();
        Intent intent = nextStarted(home);
        // The panorama intent carries the car's latitude as the same string as the seed data.
        assertEquals(CAR_LAT, intent.getStringExtra("END_LAT"));
        PanoramaMapActivity pano = Robolectric.buildActivity(PanoramaMapActivity.class, intent).setup().get();
        await(() -> true);
        assertEquals(View.VISIBLE, pano.findViewById(R.id.panorama_view).getVisibility());
        assertEquals(View.GONE, pano.findViewById(R.id.no_map).getVisibility());

        PanoramaMapActivity none = Robolectric.buildActivity(PanoramaMapActivity.class,
                new Intent().putExtra("END_LAT", "0").putExtra("END_LNG", "0")).setup().get();
        // With "0" coordinates the screen has no panorama view at all.
        assertNull(none.findViewById(R.id.panorama_view));

        // A point where no street exists keeps the panorama view but shows the no_map fallback
        // once loading ends.
        PanoramaMapActivity sea = Robolectric.buildActivity(PanoramaMapActivity.class,
                new Intent().putExtra("END_LAT", "10.0").putExtra("END_LNG", "150.0")).setup().get();
        await(() -> sea.findViewById(R.id.no_map).getVisibility() == View.VISIBLE);
        assertNotNull(sea.findViewById(R.id.panorama_view));
    }
}
