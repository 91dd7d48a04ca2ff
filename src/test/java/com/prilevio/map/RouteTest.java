package com.prilevio.map;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;

import static com.prilevio.map.MapTestSupport.await;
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
        Intent toSearch = nextStarted(home);
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("火星基地");
        search.findViewById(R.id.btn_search).performClick();
        await(() -> search.getString(R.string.place_not_found).equals(Kit.toast()));
        ((EditText) search.findViewById(R.id.edt_search)).setText("世界之窗");
        search.findViewById(R.id.btn_search).performClick();
        await(() -> search.findViewById(R.id.tv_search_result).isShown());
        search.findViewById(R.id.tv_search_result).performClick();
        Intent toRoute = nextStarted(search);
        assertEquals("22.541", toRoute.getStringExtra("Iat"));
        assertEquals("113.98", toRoute.getStringExtra("Ing"));

        ActivityController<RouteActivity> shown = Robolectric.buildActivity(RouteActivity.class, toRoute).setup();
        RouteActivity route = shown.get();
        assertEquals("到  广东省深圳市南山区深南大道9037号", text(route, R.id.tv_end));
        await(() -> text(route, R.id.txt_time_distance).equals("7分钟 3.6公里"));
        route.findViewById(R.id.rd_choose_foot).performClick();
        await(() -> text(route, R.id.txt_time_distance).equals("48分钟 3.6公里"));

        route.findViewById(R.id.btn_navi).performClick();
        assertEquals(BNDemoGuideActivity.class.getName(), nextStarted(route).getComponent().getClassName());
        // with no group, leaving the route stops the position reports
        shown.pause().stop().destroy();
        assertEquals(ZCSendService.class.getName(), shadowOf(route.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
