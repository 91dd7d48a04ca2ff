/*
 * Drives the route screens under Robolectric. A home-screen tap leads to the place search, and a
 * found place opens the route screen with its coordinates. The route screen shows driving and then
 * walking time and distance, and its button starts guidance. The other tests give the route screen
 * a fixed position fix, or route results built by reflection through the route classes' own
 * constructors, and check what it draws and shows. Every test logs in with the same demo number
 * before it builds a screen.
 */
package com.prilevio.map;

import android.content.Intent;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.prilevio.group.service.ZCSendService;
import com.prilevio.map.activity.BNDemoGuideActivity;
import com.prilevio.map.activity.RouteActivity;
import com.prilevio.map.activity.SearchActivity;
import com.prilevio.test.Kit;
import com.prilevio.user.ui.activity.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.prilevio.map.MapTestSupport.await;
import static com.prilevio.map.MapTestSupport.map;
import static com.prilevio.test.Kit.nextStarted;
import static com.prilevio.map.MapTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M3: search a place, walking and driving routes to it, guidance; leaving stops the position reports. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @Test
    public void searchedPlaceGivesWalkingAndDrivingRoutesAndGuidance() throws Exception {
        MapTestSupport.login("13800138000");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.edt_dest_address).performClick();
        // nextStarted gives back the intent the home screen launched. The test then builds each
        // next screen from that intent itself, because Robolectric records started activities but
        // does not create them.
        Intent toSearch = nextStarted(home);
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("火星基地");
        search.findViewById(R.id.btn_search).performClick();
        // A place the search cannot find must first toast the not-found string. await polls
        // because the search answers asynchronously.
        await(() -> search.getString(R.string.place_not_found).equals(Kit.toast()));
        ((EditText) search.findViewById(R.id.edt_search)).setText("世界之窗");
        search.findViewById(R.id.btn_search).performClick();
        await(() -> search.findViewById(R.id.tv_search_result).isShown());
        search.findViewById(R.id.tv_search_result).performClick();
        Intent toRoute = nextStarted(search);
        // The search passes the coordinates on as strings, under the keys Iat and Ing.
        assertEquals("22.541", toRoute.getStringExtra("Iat"));
        assertEquals("113.98", toRoute.getStringExtra("Ing"));

        // The controller is kept, not just the activity, so that the end of the test can drive the
        // lifecycle through to destroy.
        ActivityController<RouteActivity> shown = Robolectric.buildActivity(RouteActivity.class, toRoute).setup();
        RouteActivity route = shown.get();
        assertEquals("到  广东省深圳市南山区深南大道9037号", text(route, R.id.tv_end));
        // Driving is the mode shown first. Tapping the foot choice switches to walking: the same
        // 3.6 km, but 48 minutes.
        await(() -> text(route, R.id.txt_time_distance).equals("7分钟 3.6公里"));
        route.findViewById(R.id.rd_choose_foot).performClick();
        await(() -> text(route, R.id.txt_time_distance).equals("48分钟 3.6公里"));

        route.findViewById(R.id.btn_navi).performClick();
        assertEquals(BNDemoGuideActivity.class.getName(), nextStarted(route).getComponent().getClassName());
        // with no group, leaving the route stops the position reports
        shown.pause().stop().destroy();
        // The stopped-service record proves that destroying the screen stopped ZCSendService.
        assertEquals(ZCSendService.class.getName(), shadowOf(route.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** The route screen to 世界之窗, as the search opens it. */
    private static RouteActivity route() {
        return Robolectric.buildActivity(RouteActivity.class, new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class)
                .putExtra("Iat", "22.541").putExtra("Ing", "113.98").putExtra("Address", "世界之窗")).setup().get();
    }

    /** A fix without an address, far from every known place, still shows where I am. */
    @Test
    public void fixWithoutAddressStillShowsMe() throws Exception {
        MapTestSupport.login("13800138000");
        // A system property is JVM-wide, so the finally block clears it and later tests get the
        // default position again.
        System.setProperty(LocationClient.POSITION_PROPERTY, "30.0,110.0");
        try {
            RouteActivity route = route();
            // The test passes once the map holds location data, even though this fix carries no
            // address.
            await(() -> map(route).getLocationData() != null);
        } finally {
            System.clearProperty(LocationClient.POSITION_PROPERTY);
        }
    }

    /** Of several alternative lines the first is drawn, and its time and distance are the ones shown. */
    @Test
    public void alternativeLinesShowTheDrawnOne() throws Exception {
        MapTestSupport.login("13800138000");
        RouteActivity route = route();
        // Only the first line counts: 1200 m walked in 960 s shows as 16分钟 1.2公里. The second line
        // (1500 m, 1200 s) must not show.
        route.showWalkingRoute(result(WalkingRouteResult.class, line(WalkingRouteLine.class, 1200, 960), line(WalkingRouteLine.class, 1500, 1200)));
        assertEquals("16分钟 1.2公里", text(route, R.id.txt_time_distance));
        // The first driving line, 3600 m in 420 s, gives 7分钟 3.6公里, the same text the
        // search-driven test waits for.
        route.showDrivingRoute(result(DrivingRouteResult.class, line(DrivingRouteLine.class, 3600, 420), line(DrivingRouteLine.class, 4000, 500)));
        assertEquals("7分钟 3.6公里", text(route, R.id.txt_time_distance));
    }

    /** A route line of one straight leg, built as the route search builds it. */
    private static <T> T line(Class<T> type, int metres, int seconds) throws Exception {
        // Both route nodes sit on these two points, and the single step runs along them with the
        // given length and time.
        List<LatLng> ends = Arrays.asList(new LatLng(22.543, 113.945), new LatLng(22.541, 113.98));
        return make(type, new Class<?>[]{RouteNode.class, RouteNode.class, List.class}, RouteNode.location(ends.get(0)),
                RouteNode.location(ends.get(1)), Collections.singletonList(new RouteStep(ends, metres, seconds)));
    }

    private static <T> T result(Class<T> type, Object... lines) throws Exception {
        return make(type, new Class<?>[]{List.class}, Arrays.asList(lines));
    }

    /**
     * getDeclaredConstructor needs the exact parameter types, and setAccessible allows a
     * non-public constructor to be called. A signature mismatch throws NoSuchMethodException and
     * fails the test.
     */
    private static <T> T make(Class<T> type, Class<?>[] params, Object... args) throws Exception {
        Constructor<T> constructor = type.getDeclaredConstructor(params);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }
}
