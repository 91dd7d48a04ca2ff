/*
 * Tests the driving-habit screen and the alert replay map against the stub API server, logging in
 * the demo number before each test. The habit screen shows four tabs with counts. Its first
 * fragment is the emergency-brake list, which loads pages of ten, and a tapped row opens the
 * replay screen with that event. Tests add events of type 0WW for the seeded device to the
 * server's state to steer the counts and the paging. They reach the list through the last child of
 * the fragment's root. The replay tests build that screen from a hand-made RestoreDataBean and
 * check the map's overlays, the title and the toasts.
 */
package com.prilevio.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.map.activity.DrivingHabitRestoreActivity;
import com.prilevio.service.ui.activity.DrivingHabitActivity;
import com.prilevio.stub.State;
import com.prilevio.test.Kit;
import com.prilevio.test.Servers;
import com.google.gson.Gson;
import com.prilevio.vehicleservice.mvp.bean.DrivingHabitListBean;
import com.prilevio.vehicleservice.mvp.bean.RespRoadBookBean;
import com.prilevio.vehicleservice.mvp.bean.RestoreDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.prilevio.test.Kit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** V7 driving habit tabs and pages; M7 the alert replay on the map. */
@RunWith(RobolectricTestRunner.class)
public class DrivingHabitTest {

    @Before
    public void setUp() throws Exception {
        Kit.login(Servers.api(), "13800138000");
    }

    /** The service tab's jump: the screen with an empty Bundle (JumpPresenter). */
    private static Intent fromServiceTab() {
        // The Bundle is empty: no DRIVING_HABIT_FROM key, unlike the road-book case.
        return new Intent(RuntimeEnvironment.getApplication(), DrivingHabitActivity.class).putExtras(new Bundle());
    }

    /** The list the fragment adds to its root. */
    private static CoreRecyclerView list(Fragment fragment) {
        // root is null until the fragment's view exists. For a root without children,
        // getChildAt(-1) returns null, so the method returns null and waitFor can keep polling.
        ViewGroup root = (ViewGroup) fragment.getView();
        View last = root == null ? null : root.getChildAt(root.getChildCount() - 1);
        return last instanceof CoreRecyclerView ? (CoreRecyclerView) last : null;
    }

    /** Adds n emergency brakes of the seeded device to the server's events. */
    private static void addBrakeEvents(int n) {
        for (int i = 0; i < n; i++) {
            State.Point p = new State.Point();
            // The seeded device's sn and type 0WW put these events on the first tab. The numbered
            // positions keep the rows distinct.
            p.sn = "zcs000000001";
            p.type = "0WW";
            p.position = "深圳市南山区" + i;
            Servers.api().state.events.add(p);
        }
    }

    /** Four tabs with the server's counts; the emergency brake tab pages through its events; a tap opens the replay of that event. */
    @Test
    public void tabsCountPageAndOpenReplay() {
        addBrakeEvents(11);
        DrivingHabitActivity habit = Robolectric.buildActivity(DrivingHabitActivity.class, fromServiceTab()).setup().get();
        TabLayout tabs = habit.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == 4);
        // The 11 added events plus the server's own give 13 on the brake tab; each of the other
        // three tabs expects 1.
        String[] counts = {"13", "1", "1", "1"};
        for (int i = 0; i < 4; i++)
            assertEquals(counts[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabCount)).getText().toString());

        Fragment brake = habit.getSupportFragmentManager().getFragments().get(0);
        // The first page holds ten rows; one load-more brings the remaining three, for 13.
        waitFor(() -> list(brake) != null && list(brake).getAdapter().getItemCount() == 10);
        DrivingHabitListBean.ListBean first = (DrivingHabitListBean.ListBean) list(brake).getAdapter().getItem(0);
        // No added event has this position (theirs end in a number), so the list starts with an
        // event the server already held.
        assertEquals("深圳市南山区科技园南区", first.getDrivingPosition());
        list(brake).onLoadMoreRequested();
        waitFor(() -> list(brake).getAdapter().getItemCount() == 13);

        RecyclerView rv = list(brake).getRecyclerView();
        // RecyclerView creates view holders only during layout. Without measure and layout,
        // findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent replay = shadowOf(habit).getNextStartedActivity();
        assertEquals(DrivingHabitRestoreActivity.class.getName(), replay.getComponent().getClassName());
        // The replay screen gets the event as a serializable extra under MSG_ITEM, carrying the
        // tapped row's type, time and latitude.
        RestoreDataBean bean = (RestoreDataBean) replay.getSerializableExtra("MSG_ITEM");
        assertEquals("0WW", bean.getMsgType());
        assertEquals(first.getDrivingTime(), bean.getTime());
        assertEquals("22.536", bean.getLatitude());
    }

    /** A road-book item whose driving levels have fewer than four parts still opens the four tabs. */
    @Test
    public void roadBookItemWithFewerLevelsOpens() {
        // Gson's fromJson parses leniently, accepting the unquoted names and single quotes.
        // scoreLevelOfDriving has only two comma-separated parts.
        RespRoadBookBean.ListBean item = new Gson().fromJson("{roadbookStartTime:'2020-01-01 08:00:00',"
                + "roadbookEndTime:'2020-01-01 09:00:00',scoreLevelOfDriving:'2,1'}", RespRoadBookBean.ListBean.class);
        Bundle extras = new Bundle();
        // The value 1 marks the jump as coming from the road book, whose item travels under
        // ROAD_BOOK_LIST_ITEM.
        extras.putInt("DRIVING_HABIT_FROM", 1);
        extras.putSerializable("ROAD_BOOK_LIST_ITEM", item);
        DrivingHabitActivity habit = Robolectric.buildActivity(DrivingHabitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrivingHabitActivity.class).putExtras(extras)).setup().get();
        TabLayout tabs = habit.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == 4);
    }

    /** A load-more page that comes back empty keeps the rows without the empty view over them. */
    @Test
    public void emptyLoadMorePageKeepsRows() {
        // With the two events the server already holds, 18 added make 20. Pages of ten give 10,
        // then 20, then an empty third page.
        addBrakeEvents(18);
        DrivingHabitActivity habit = Robolectric.buildActivity(DrivingHabitActivity.class, fromServiceTab()).setup().get();
        waitFor(() -> ((TabLayout) habit.findViewById(R.id.tablayout)).getTabCount() == 4);
        Fragment brake = habit.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list(brake) != null && list(brake).getAdapter().getItemCount() == 10);
        list(brake).onLoadMoreRequested();
        waitFor(() -> list(brake).getAdapter().getItemCount() == 20);
        list(brake).onLoadMoreRequested();
        // Nothing signals the empty page's answer. The wait therefore ends when the empty view
        // appears or after 1.5 s, and the test then asserts the view stayed hidden and 20 rows
        // remain.
        long asked = System.currentTimeMillis();
        View empty = brake.getView().findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE || System.currentTimeMillis() - asked > 1500);
        assertNotEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(20, list(brake).getAdapter().getItemCount());
    }

    /** M7: the trail from an hour before to an hour after the alert, with start, end and the alert marker. */
    @Test
    public void replayDrawsTrailAroundAlert() {
        RestoreDataBean bean = new RestoreDataBean();
        bean.setMsgType("0WW");
        // The alert is 45 minutes ago, so an hour either side spans from 105 minutes ago to 15
        // minutes ahead. The time is formatted in the default time zone.
        bean.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - 45 * 60000L));
        bean.setLocation("深圳市南山区科技园南区");
        bean.setLatitude("22.536");
        bean.setLongitude("113.93709");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrivingHabitRestoreActivity.class)
                .putExtra("MSG_ITEM", bean);
        DrivingHabitRestoreActivity replay = Robolectric.buildActivity(DrivingHabitRestoreActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) replay.findViewById(com.prilevio.map.R.id.bmapView)).getMap();
        // Four overlays are expected. By index, the third is the trail polyline with 12 points and
        // the fourth is the alert marker at the bean's position.
        waitFor(() -> map.getOverlays().size() == 4);

        assertEquals("急刹车", ((Toolbar) replay.findViewById(com.prilevio.map.R.id.toolbar)).getTitle().toString());
        assertEquals("深圳市南山区科技园南区", ((TextView) replay.findViewById(com.prilevio.map.R.id.tv_trace_restore_loc)).getText().toString());
        List<Overlay> overlays = map.getOverlays();
        Polyline trail = (Polyline) overlays.get(2);
        assertEquals(12, trail.getPoints().size());
        Marker alert = (Marker) overlays.get(3);
        assertEquals(22.536, alert.getPosition().latitude, 1e-9);
        assertEquals(113.93709, alert.getPosition().longitude, 1e-9);
    }

    /** No events: the tabs count 0 and the list shows its empty view; no trail around an alert (-2): only the alert marker. */
    @Test
    public void noDataPaths() {
        // With no events, every count becomes 0 and the list shows its empty view.
        Servers.api().state.events.clear();
        DrivingHabitActivity habit = Robolectric.buildActivity(DrivingHabitActivity.class, fromServiceTab()).setup().get();
        TabLayout tabs = habit.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("0", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tabCount)).getText().toString());
        Fragment brake = habit.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> brake.getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        RestoreDataBean bean = new RestoreDataBean();
        bean.setMsgType("0RR");
        // A time in 2020 gives the replay no trail points, so it toasts and draws only the alert
        // marker.
        bean.setTime("2020-01-01 08:00:00");
        bean.setLatitude("22.536");
        bean.setLongitude("113.93709");
        DrivingHabitRestoreActivity replay = Robolectric.buildActivity(DrivingHabitRestoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrivingHabitRestoreActivity.class).putExtra("MSG_ITEM", bean)).setup().get();
        BaiduMap map = ((MapView) replay.findViewById(com.prilevio.map.R.id.bmapView)).getMap();
        waitFor(() -> "暂无轨迹数据信息!".equals(Kit.toast()));
        assertEquals(1, map.getOverlays().size());
        // Type 0RR gives this title, where 0WW gave 急刹车.
        assertEquals("震动报警", ((Toolbar) replay.findViewById(com.prilevio.map.R.id.toolbar)).getTitle().toString());
    }
}
