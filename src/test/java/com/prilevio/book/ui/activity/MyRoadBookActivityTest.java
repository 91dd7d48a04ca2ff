/*
 * Robolectric tests of the road-book playback screen against the test server. openRoadBook logs
 * in, opens road book 1002 and waits for the play button; each test then drives the screen's
 * lifecycle and main looper clock. The first test checks the map overlays, the order of the
 * pager's pages, the music service started by play and stopped on destroy, and the page step after
 * 3 s. The second test checks that paging still works after a stop and restart before the first
 * play. item reads the bean each page holds.
 */
package com.prilevio.book.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.prilevio.book.R;
import com.prilevio.book.mvp.bean.RespRoadBookDetailBean;
import com.prilevio.common.utils.helper.FragmentAdapter;
import com.prilevio.test.Servers;
import com.prilevio.vehicleservice.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static com.prilevio.test.Kit.login;
import static com.prilevio.test.Kit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyRoadBookActivityTest {

    /** B2: route with start/end and event markers (hard braking included), photos paged every 3 s, music with the screen. */
    @Test
    public void playsBackRoadBook() throws Exception {
        ActivityController<MyRoadBookActivity> controller = openRoadBook();
        MyRoadBookActivity activity = controller.get();
        View play = activity.findViewById(R.id.btn_play);

        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // Markers keep their overlay order, and the indexes used below depend on it.
        List<Marker> markers = map.getOverlays().stream().filter(o -> o instanceof Marker).map(o -> (Marker) o).collect(Collectors.toList());
        assertEquals(1, map.getOverlays().stream().filter(o -> o instanceof Polyline).count());
        // start, start time, end, end time; then two photos and four events, each small and (hidden) big
        assertEquals(4 + 6 + 6, markers.size());
        assertEquals(4 + 6, markers.stream().filter(Marker::isVisible).count());
        ViewPager pager = activity.findViewById(R.id.layout_switcher);
        // The pager holds six pages, and their driving type ids must come in exactly this order.
        assertEquals(List.of("0WW", "000", "0UU", "0TT", "000", "0VV"), IntStream.range(0, pager.getAdapter().getCount())
                .mapToObj(i -> item(pager, i).getDrivingTypeId()).collect(Collectors.toList()));

        Application app = RuntimeEnvironment.getApplication();
        play.performClick();
        // Play must start MusicService. getNextStartedService consumes that start, so later checks
        // only see new ones.
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Index 10, that is 4 + 6 + 0, is the first big marker, and play must make it visible.
        assertTrue(markers.get(4 + 6).isVisible());
        // Advancing the main looper clock by 3000 ms fires the paging step once, moving the pager
        // from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        // After the step, big marker 11 is shown and small marker 5 is hidden, so the highlight
        // follows the current page.
        assertTrue(markers.get(4 + 6 + 1).isVisible() && !markers.get(4 + 1).isVisible());
        // The time label must show the driving time of the page that is now current.
        assertEquals(item(pager, 1).getDrivingTime(), ((TextView) activity.findViewById(R.id.tv_item_time)).getText().toString());

        controller.pause().stop().destroy();
        // Destroying the activity must stop the music service.
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** B2: leaving the screen before the first play and coming back, play still pages the photos with the bottom bar. */
    @Test
    public void playsAfterLeavingBeforeFirstPlay() throws Exception {
        ActivityController<MyRoadBookActivity> controller = openRoadBook();
        MyRoadBookActivity activity = controller.get();
        View play = activity.findViewById(R.id.btn_play);

        // The screen goes through a full stop and restart before any play; the checks below
        // confirm that paging and the bottom bar survive it.
        controller.pause().stop().restart().start().resume();
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.layout_switcher)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom).getVisibility());
        controller.pause().stop().destroy();
    }

    /** Road book 1002 of the first user, opened until its play button shows. */
    private static ActivityController<MyRoadBookActivity> openRoadBook() throws Exception {
        login(Servers.api(), "13800138000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRoadBookActivity.class)
                .putExtra(MyRoadBookActivity.ROAD_BOOK_ID, 1002L);
        ActivityController<MyRoadBookActivity> controller = Robolectric.buildActivity(MyRoadBookActivity.class, intent).setup();
        View play = controller.get().findViewById(R.id.btn_play);
        // Loading is asynchronous, so waitFor blocks until the button becomes visible.
        waitFor(() -> play.getVisibility() == View.VISIBLE);
        return controller;
    }

    private static RespRoadBookDetailBean item(ViewPager pager, int i) {
        // Each page's fragment carries its RespRoadBookDetailBean under the "ITEM" argument. The
        // cast fails if the adapter is not a FragmentAdapter.
        return (RespRoadBookDetailBean) ((FragmentAdapter) pager.getAdapter()).getItem(i).getArguments().getSerializable("ITEM");
    }
}
