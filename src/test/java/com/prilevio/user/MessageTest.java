/*
 * Drives the message screens and push handling under Robolectric against a local test server,
 * whose state each test seeds or changes through Servers.api().state. Each test logs in through
 * Kit, opens the real activities or service, waits with Kit.waitFor for the server round trip to
 * show, then checks views, started intents, notifications or server state. setUp starts the server
 * and clears Kit's state, and tearDown clears it again, so no login or data carries over between
 * tests. The flows covered are type list to detail, client id registration to a shown
 * notification, and switches written to the server and read back.
 */
package com.prilevio.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.map.activity.DrivingHabitRestoreActivity;
import com.prilevio.stub.State;
import com.prilevio.test.Kit;
import com.prilevio.test.Servers;
import com.prilevio.user.getui.DemoIntentService;
import com.prilevio.user.mvp.bean.RespMsgBean;
import com.prilevio.user.ui.activity.HomeActivity;
import com.prilevio.user.ui.activity.MsgDetailActivity;
import com.prilevio.user.ui.activity.MyMsgActivity;
import com.prilevio.user.ui.activity.PushOptionsActivity;
import com.prilevio.user.ui.view.BottomNavigationViewEx;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: messages by type and their detail (U7), push reception (U12). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() throws Exception {
        Servers.start();
        Kit.reset();
    }

    @After
    public void tearDown() throws Exception {
        Kit.reset();
    }

    /**
     * Reads the text of the view with the given id inside a row; that view must be a TextView, and
     * the row must contain it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** U7: the server's messages grouped by type, each row with its latest; a type's detail lists its messages. */
    @Test
    public void messagesByTypeOpenTheirDetail() {
        Kit.login("13800138000");
        // A message of the same type as the shake row, whose content holds a title and a detail
        // separated by '&'; the detail list below shows only the part after it.
        State.Msg plain = new State.Msg();
        plain.userId = 1;
        plain.messageType = "0RR";
        plain.messageContentTitle = "震动告警";
        plain.messageContent = "震动告警&车辆停放时发生轻微震动";
        plain.messageDate = "2024-05-01 08:00:00";
        plain.messageObject = new HashMap<>();
        plain.messageObject.put("date", plain.messageDate);
        // Added to the server state before the activity opens, so the list fetch made at startup
        // already sees it.
        Servers.api().state.messages.add(plain);

        MyMsgActivity msgs = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        // the title reads dark on the white bar
        Toolbar bar = msgs.findViewById(R.id.toolbar);
        // Kit.withText finds the bar's view that shows the title, so the colour checked is the one
        // actually drawn.
        assertNotEquals(Color.WHITE, Kit.withText(bar, bar.getTitle().toString()).getCurrentTextColor());
        View shake = msgs.findViewById(R.id.shake_warn);
        // The shake row turns visible only once the server's messages have arrived, so this wait
        // orders the label checks after the load.
        Kit.waitFor(() -> shake.getVisibility() == View.VISIBLE);
        assertEquals("保养提醒", text(msgs.findViewById(R.id.car_maintain), R.id.txt_btm));
        assertEquals("围栏告警", text(msgs.findViewById(R.id.fence_setting), R.id.txt_btm));
        assertEquals("违章消息", text(msgs.findViewById(R.id.illegal_query), R.id.txt_btm));
        assertEquals("碰撞告警", text(msgs.findViewById(R.id.crash_warn), R.id.txt_btm));
        assertEquals(View.GONE, msgs.findViewById(R.id.empty_view).getVisibility());

        shake.performClick();
        // Clicking a type row starts the detail activity with the type and that type's messages as
        // extras.
        Intent open = shadowOf(msgs).getNextStartedActivity();
        assertEquals("0RR", open.getStringExtra(MsgDetailActivity.MSG_TYPE));
        List<RespMsgBean> list = (List<RespMsgBean>) open.getSerializableExtra(MsgDetailActivity.MSG_LIST);
        // Two messages of this type, one more than the test added, so the server state already
        // held one.
        assertEquals(2, list.size());

        // The captured intent is reused, so the detail activity reads the same extras the list
        // passed.
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        RecyclerView rv = ((CoreRecyclerView) detail.findViewById(R.id.core_recycler_view)).getRecyclerView();
        // Robolectric does not lay views out on its own; without this measure and layout pass the
        // RecyclerView binds no rows and getChildCount is 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(2, rv.getChildCount());
        // The first row's detail names a place and shows an arrow; clicking that row opens
        // DrivingHabitRestoreActivity.
        assertEquals("您的爱车在深圳市南山区科技园南区发生震动", text(rv.getChildAt(0), R.id.txt_maintain_detail));
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.img_arrow).getVisibility());
        // a row whose place is not in its text still shows its own detail
        assertEquals("车辆停放时发生轻微震动", text(rv.getChildAt(1), R.id.txt_maintain_detail));
        // The second row is the message added above: its detail is the text after '&', and its
        // arrow is hidden.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.img_arrow).getVisibility());
        rv.getChildAt(0).performClick();
        assertEquals(DrivingHabitRestoreActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** U7: an account without messages sees the empty view and no type rows. */
    @Test
    public void noMessagesShowsEmptyView() {
        Kit.login("13700137000");
        MyMsgActivity msgs = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        // Waiting on the empty view orders the check after the server reply; the maintenance row
        // then stays hidden.
        Kit.waitFor(() -> msgs.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, msgs.findViewById(R.id.car_maintain).getVisibility());
    }

    /** U12: the push SDK's client id is registered with the server; a pushed message reaches the service; a road book's opens its tab on a running home. */
    @Test
    public void pushClientIdRegisteredAndMessageReceived() {
        Application app = RuntimeEnvironment.getApplication();
        RespUserInfo user = Kit.login("13800138000");
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("pwd", "123456").commit();
        // Granted before HomeActivity is built, because the test then expects its setup to have
        // started DemoIntentService.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Robolectric records started services but does not run them, so the recorded intent is
        // run by hand on the next line.
        Intent clientId = shadowOf(app).getNextStartedService();
        assertEquals(DemoIntentService.class.getName(), clientId.getComponent().getClassName());
        Robolectric.buildService(DemoIntentService.class, clientId).create().startCommand(0, 1);
        State.User server = Servers.api().state.users.get(0);
        // The service reports the push SDK's client id to the server; the user's clientId being
        // set shows that the request arrived.
        Kit.waitFor(() -> server.clientId != null);

        // The delivered message reaches DemoIntentService as the "gt_message" extra of a started
        // service intent, not through a direct call.
        assertTrue(PushManager.getInstance().deliver(app,
                "{\"pushMsgType\":\"0YY\",\"title\":\"该保养了\"}".getBytes(StandardCharsets.UTF_8)));
        Intent pushed = shadowOf(app).getNextStartedService();
        DemoIntentService service = Robolectric.buildService(DemoIntentService.class, pushed).create().get();
        // Called by hand with that message, because the recorded start ran no code.
        service.onReceiveMessageData(service, (GTTransmitMessage) pushed.getSerializableExtra("gt_message"));
        // The notification built from the push opens MyMsgActivity when tapped; the saved intent
        // of its PendingIntent shows the target.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(MyMsgActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // a road book pushed and tapped while home shows the service tab: home switches to the road-book tab
        BottomNavigationViewEx nav = home.get().findViewById(R.id.navigation);
        // The service tab is selected first, so the later move to the road-book tab shows up as a
        // change.
        nav.setSelectedItemId(R.id.navigation_service);
        assertTrue(PushManager.getInstance().deliver(app,
                "{\"pushMsgType\":\"0RB\",\"title\":\"新路书\"}".getBytes(StandardCharsets.UTF_8)));
        Intent book = shadowOf(app).getNextStartedService();
        service.onReceiveMessageData(service, (GTTransmitMessage) book.getSerializableExtra("gt_message"));
        // The road-book notification's saved intent is handed to the running home through
        // newIntent, as a tap would, instead of starting a new HomeActivity.
        home.newIntent(shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).contentIntent).getSavedIntent());
        assertEquals(R.id.navigation_book, nav.getSelectedItemId());
    }

    /** U12: a push whose payload is empty or no message JSON shows no notification and the service lives on. */
    @Test
    public void unreadablePushShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Built without an intent, so only the receive callback below runs.
        DemoIntentService service = Robolectric.buildService(DemoIntentService.class).create().get();
        // An empty payload and plain text that is not JSON; an exception from either call fails
        // the test, so reaching the assert shows the service survived both.
        for (String payload : new String[]{"", "您有一条新消息"}) {
            service.onReceiveMessageData(service, new GTTransmitMessage(app.getPackageName(), "task_1", "msg_1",
                    payload.getBytes(StandardCharsets.UTF_8), app.getPackageName(), "cid"));
        }
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    /**
     * Each call builds a fresh PushOptionsActivity, which loads the switch states from the server
     * anew.
     */
    private static Activity pushOptions() {
        return Robolectric.buildActivity(PushOptionsActivity.class).setup().get();
    }

    /**
     * The tests take the mileage switch turning checked as the sign that the server's switch
     * states are applied, and return that switch.
     */
    private static View waitForStatus(Activity push) {
        Switch mileage = push.findViewById(R.id.swt_push_mileage);
        Kit.waitFor(mileage::isChecked);
        return mileage;
    }

    /** U8: turning a switch off asks first, then changes it on the server; reopened, it shows so; the upkeep bands. */
    @Test
    public void pushSwitchesChangeOnServer() {
        Kit.login("13800138000");
        Activity push = pushOptions();
        waitForStatus(push);
        Switch vio = push.findViewById(R.id.swt_push_vio);
        // Turning the violation switch off first shows a confirm dialog, and the request is sent
        // only after btn_confirm is clicked.
        vio.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        State.User server = Servers.api().state.users.get(0);
        // The server stores "1" for a switch that is off, which is why the reopened screen shows
        // it unchecked.
        Kit.waitFor(() -> "1".equals(server.switches.get("violation")));

        Activity again = pushOptions();
        waitForStatus(again);
        // Read back from the server by a new activity, not carried over from the first one.
        assertFalse(((Switch) again.findViewById(R.id.swt_push_vio)).isChecked());
        // Opens a dialog with the upkeep mileage bands and the current mileage from the server.
        again.findViewById(R.id.btn_mileage_detail).performClick();
        Dialog bands = ShadowDialog.getLatestDialog();
        assertEquals("17000", ((TextView) bands.findViewById(R.id.tv_fence_mileage_05)).getText().toString());
        assertEquals("15230公里", ((TextView) bands.findViewById(R.id.tv_fence_mileage_current)).getText().toString());
    }

    /** U8: a failed request sets the switch back without running its listener again (no "turn off?" dialog). */
    @Test
    public void failedSwitchRequestSetsBackQuietly() {
        Kit.login("13800138000");
        // "1" on the server means off, so the road-book switch opens unchecked, as asserted below.
        Servers.api().state.users.get(0).switches.put("roadbook", "1");
        Activity push = pushOptions();
        waitForStatus(push);
        Switch road = push.findViewById(R.id.swt_push_road_book);
        assertFalse(road.isChecked());
        // Clearing the sessions makes the server refuse the next request, so the switch change
        // fails.
        Servers.api().state.sessions.clear();
        Dialog before = ShadowDialog.getLatestDialog();
        // Turning the switch on asks nothing; the failed request then sets it back to unchecked.
        road.performClick();
        Kit.waitFor(() -> !road.isChecked());
        // The unchanged latest dialog proves that setting the switch back did not run the
        // listener, which would have asked about turning it off.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
