/*
 * Exercises the trail screen, reached from the home screen's trail button. Picking a start time
 * redraws the trail as a polyline, the detail button opens a summary dialog, and the play button
 * moves the last marker along the points. The setup shares the controller, the activity and the
 * map with each test. It waits for the first request to be answered so that a test's own pick is
 * not mixed with it. The other cases cover a span with no points and a paused playback thread that
 * must end with the screen.
 */
package com.prilevio.map;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.prilevio.test.Kit;
import com.prilevio.map.activity.TrailActivity;
import com.prilevio.user.ui.activity.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.prilevio.map.MapTestSupport.await;
import static com.prilevio.map.MapTestSupport.map;
import static com.prilevio.test.Kit.nextStarted;
import static com.prilevio.map.MapTestSupport.overlays;
import static com.prilevio.map.MapTestSupport.pickTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** M5: a time span's trail drawn, played back and summed up; a span without points. */
@RunWith(RobolectricTestRunner.class)
public class TrailTest {
    /**
     * The controller is kept so that a test can destroy the screen.
     */
    private ActivityController<TrailActivity> shown;
    private TrailActivity trail;
    private BaiduMap map;

    @Before
    public void setUp() throws Exception {
        MapTestSupport.login("13800138000");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.btn_trail).performClick();
        Intent toTrail = nextStarted(home);
        shown = Robolectric.buildActivity(TrailActivity.class, toTrail).setup();
        trail = shown.get();
        map = map(trail);
        // the first request (today so far) is answered before a span is picked
        await(() -> trail.findViewById(R.id.btn_play).isShown() || Kit.toast() != null);
    }

    /**
     * ago(HOUR_OF_DAY, 2) is the current time minus two hours. Calendar carries the change across
     * day boundaries.
     */
    private static Calendar ago(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        return c;
    }

    @Test
    public void spanIsDrawnPlayedAndSummedUp() {
        trail.findViewById(R.id.btn_startTime).performClick();
        // This pick starts the span two hours back, and the stub is expected to answer with 12
        // points.
        pickTime(ago(Calendar.HOUR_OF_DAY, 2));
        await(() -> !overlays(map, Polyline.class).isEmpty() && trail.findViewById(R.id.btn_play).isShown());
        List<LatLng> points = overlays(map, Polyline.class).get(0).getPoints();
        assertEquals(12, points.size());

        trail.findViewById(R.id.btn_detail).performClick();
        await(() -> trail.getFragmentManager().findFragmentByTag("DialogFragmentTrace") != null);
        Fragment summary = trail.getFragmentManager().findFragmentByTag("DialogFragmentTrace");
        double km = 0;
        // The mileage is the sum of the straight distances between neighbouring points, in metres
        // divided by 1000. Locale.US fixes a dot as the decimal separator in the two-decimal text.
        for (int i = 1; i < points.size(); i++) km += LatLng.distance(points.get(i - 1), points.get(i)) / 1000;
        assertEquals(String.format(Locale.US, "%.2fkm", km),
                ((TextView) summary.getView().findViewById(R.id.tv_mileage_val)).getText().toString());
        assertEquals("55分钟", ((TextView) summary.getView().findViewById(R.id.tv_duration_val)).getText().toString());

        List<Marker> markers = overlays(map, Marker.class);
        // The car is taken to be the last marker added to the map.
        Marker car = markers.get(markers.size() - 1);
        trail.findViewById(R.id.btn_play).performClick();
        // With 12 points this is index 10. Playback must stop with the car there, the play button
        // deselected and the progress back at 0.
        LatLng lastStep = points.get(points.size() - 2);
        await(() -> car.getPosition().equals(lastStep) && !trail.findViewById(R.id.btn_play).isSelected());
        assertEquals(0, ((android.widget.SeekBar) trail.findViewById(R.id.pb_play_progress)).getProgress());
    }

    @Test
    public void spanWithoutPointsSaysSo() {
        trail.findViewById(R.id.btn_startTime).performClick();
        // The first pick, six days back to now, still draws a trail. Narrowing the end to five
        // days back leaves no points, so the test expects the toast, a map without polylines and
        // the start button still visible.
        pickTime(ago(Calendar.DATE, 6));
        await(() -> !overlays(map, Polyline.class).isEmpty());
        trail.findViewById(R.id.btn_endTime).performClick();
        pickTime(ago(Calendar.DATE, 5));
        await(() -> "暂无轨迹数据信息!".equals(Kit.toast()));
        assertTrue(overlays(map, Polyline.class).isEmpty());
        assertEquals(View.VISIBLE, trail.findViewById(R.id.btn_startTime).getVisibility());
    }

    /** Playback paused, then the screen left: the playback thread ends with it. */
    @Test
    public void pausedPlaybackEndsWithTheScreen() throws Exception {
        trail.findViewById(R.id.btn_startTime).performClick();
        pickTime(ago(Calendar.HOUR_OF_DAY, 2));
        await(() -> !overlays(map, Polyline.class).isEmpty() && trail.findViewById(R.id.btn_play).isShown());
        trail.findViewById(R.id.btn_play).performClick();
        Thread player = null;
        // The test has no handle on the playback thread, so it searches the live threads for the
        // class name; the last match wins.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getName().endsWith("TrailActivity$MoveThread")) player = t;
        }
        assertNotNull(player);
        trail.findViewById(R.id.btn_play).performClick();
        Thread paused = player;
        // The second tap pauses playback, leaving the thread WAITING. Destroying the screen must
        // end the thread from that state.
        await(() -> paused.getState() == Thread.State.WAITING);
        shown.pause().stop().destroy();
        // join waits at most 5 s, so a thread that never ends fails the test instead of blocking
        // it.
        player.join(5000);
        assertFalse(player.isAlive());
    }
}
