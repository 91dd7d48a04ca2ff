/*
 * Robolectric tests of geofencing. The home screen leads to the fence screen, whose add button
 * opens the fence editor; edit runs that editor with chosen times and a radius row, and its result
 * is fed back to the fence screen. The first test sets, resets and deletes a fence, checking the
 * server state, the map circle and the labels each time. The second test checks the editor's save
 * rule and its time formats. The dialog helpers click a row, idle the main looper so the dialog
 * appears, act on the latest dialog and idle again.
 */
package com.prilevio.map;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.prilevio.map.activity.FenceActivity;
import com.prilevio.map.activity.SetFenceActivity;
import com.prilevio.map.mvp.bean.RespFenceItemBean;
import com.prilevio.stub.State;
import com.prilevio.test.Servers;
import com.prilevio.user.ui.activity.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.prilevio.map.MapTestSupport.CAR_LAT;
import static com.prilevio.map.MapTestSupport.await;
import static com.prilevio.map.MapTestSupport.carMarker;
import static com.prilevio.map.MapTestSupport.map;
import static com.prilevio.test.Kit.nextStarted;
import static com.prilevio.map.MapTestSupport.overlays;
import static com.prilevio.map.MapTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M4: geofence set, reset and deleted on the server and on the map; the fence editor's time and radius dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FenceTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts logged in as the same account.
        MapTestSupport.login("13800138000");
    }

    private static List<State.Fence> serverFences() {
        // The test server's fence list, read directly to check what the screens sent.
        return Servers.api().state.fences;
    }

    /** Runs the editor opened by the intent with the given times and radius row, saves and returns its result. */
    private static Intent edit(Intent intent, int[] start, int[] end, int radiusRow) {
        // setup takes the editor through create, start and resume, so its rows can be clicked at
        // once.
        SetFenceActivity set = Robolectric.buildActivity(SetFenceActivity.class, intent).setup().get();
        pickTime(set, R.id.rl_start_time, start);
        pickTime(set, R.id.rl_end_time, end);
        pickRadius(set, radiusRow);
        set.findViewById(R.id.tv_save_fence).performClick();
        // Returns the Intent the editor set as its result; the caller hands it to the fence screen
        // with receiveResult.
        return shadowOf(set).getResultIntent();
    }

    private static void pickRadius(Activity set, int row) {
        // The row is used as both position and id of the item click. In these tests row 1 saves a
        // radius of 500, row 2 a radius of 1000 and row 5 a radius of 50000.
        set.findViewById(R.id.rl_fence_radius).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(Activity set, int row, int[] hm) {
        set.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets hour and minute before the positive button confirms; for example, {8, 5}
        // is saved as "08:05:00".
        dialog.updateTime(hm[0], hm[1]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fenceIsSetResetAndDeleted() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        await(() -> carMarker(map(home)) != null);
        home.findViewById(R.id.btn_fence).performClick();
        Intent toFence = nextStarted(home);
        // The home screen passes the car's latitude to the fence screen, and the saved fence uses
        // it as its centre latitude.
        assertEquals(CAR_LAT, toFence.getStringExtra("END_LAT"));
        FenceActivity fence = Robolectric.buildActivity(FenceActivity.class, toFence).setup().get();
        BaiduMap map = map(fence);
        // Without a fence the add button shows the set label; once a fence exists it shows the
        // reset label.
        assertEquals("设防", text(fence, R.id.tv_fence_add));

        fence.findViewById(R.id.tv_fence_add).performClick();
        Intent toSet = nextStarted(fence);
        // The editor's result is delivered with RESULT_OK, as when it finishes normally.
        shadowOf(fence).receiveResult(toSet, Activity.RESULT_OK, edit(toSet, new int[]{8, 5}, new int[]{20, 30}, 1));
        // Saving is asynchronous; one circle on the map shows that the server round trip has
        // ended.
        await(() -> overlays(map, Circle.class).size() == 1);
        State.Fence saved = serverFences().get(0);
        assertEquals(500, saved.radius);
        assertEquals("08:05:00", saved.start);
        assertEquals(CAR_LAT, saved.zoneLatitute);
        assertEquals("重设", text(fence, R.id.tv_fence_add));
        // Times are shown with seconds, in the form the server stores them.
        assertEquals("20:30:00", text(fence, R.id.tv_endTime));

        fence.findViewById(R.id.tv_fence_add).performClick();
        Intent toReset = nextStarted(fence);
        // Reset opens the editor with the existing fence, matched by its zone id.
        assertEquals(saved.zoneId, ((RespFenceItemBean) toReset.getSerializableExtra("FENCE_ITEM")).getZoneId());
        shadowOf(fence).receiveResult(toReset, Activity.RESULT_OK, edit(toReset, new int[]{9, 0}, new int[]{18, 0}, 2));
        // The wait is for a single circle of radius 1000, so the reset must replace the old circle
        // rather than add a second one.
        await(() -> overlays(map, Circle.class).size() == 1 && overlays(map, Circle.class).get(0).getRadius() == 1000);
        // The server still holds one fence, now with the new radius.
        assertEquals(1, serverFences().size());
        assertEquals(1000, serverFences().get(0).radius);
        assertEquals("09:00:00", text(fence, R.id.tv_startTime));

        fence.findViewById(R.id.txt_cancel_fence).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete removes the circle and the server's fence, resets the label and
        // hides the time row.
        await(() -> overlays(map, Circle.class).isEmpty());
        assertTrue(serverFences().isEmpty());
        assertEquals("设防", text(fence, R.id.tv_fence_add));
        assertEquals(View.GONE, fence.findViewById(R.id.rl_fence_time).getVisibility());
    }

    /** The editor saves only with start, end and radius set; times come back as HH:mm:00 under their own rows. */
    @Test
    public void editorNeedsBothTimesAndARadius() {
        // The editor is opened without an intent, as for a new fence.
        SetFenceActivity set = Robolectric.buildActivity(SetFenceActivity.class).setup().get();
        pickTime(set, R.id.rl_end_time, new int[]{6, 45});
        pickRadius(set, 5);
        // With the start time missing, save stays disabled even though the end time and radius are
        // set.
        assertFalse(set.findViewById(R.id.tv_save_fence).isEnabled());
        pickTime(set, R.id.rl_start_time, new int[]{22, 15});
        // The row shows HH:mm, while the result carries HH:mm:00.
        assertEquals("22:15", text(set, R.id.tv_startTime));
        set.findViewById(R.id.tv_save_fence).performClick();
        RespFenceItemBean item = (RespFenceItemBean) shadowOf(set).getResultIntent().getSerializableExtra("FENCE_ITEM");
        assertEquals("22:15:00", item.getStart());
        assertEquals("06:45:00", item.getEnd());
        assertEquals(50000, item.getRadius());
    }
}
