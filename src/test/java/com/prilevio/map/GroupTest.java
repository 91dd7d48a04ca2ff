/*
 * Robolectric tests of group driving over the app's packet connection. Each test starts a local
 * GroupServer on port 3667, resets it and signs in with no group session. A second member is
 * simulated by Peer, which sends request builders with numeric codes and waits for replies and
 * notices by code. Helpers open the group screen through the app's jump, wait for the server's
 * group acknowledgement, follow the screen into the group map, and read the map's title and member
 * list. tearDown clears any fixed position and disconnects, so no session carries into the next
 * test.
 */
package com.prilevio.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.group.service.ZCSendService;
import com.prilevio.group.ui.activity.GroupMainActivity;
import com.prilevio.map.activity.BNDemoGuideActivity;
import com.prilevio.map.activity.CreateGroupActivity;
import com.prilevio.map.activity.GroupRuleActivity;
import com.prilevio.map.activity.MyGroupActivity;
import com.prilevio.map.activity.RouteActivity;
import com.prilevio.map.activity.SearchActivity;
import com.prilevio.mileage.Peer;
import com.prilevio.mileage.api.ZCGroupApi;
import com.prilevio.mileage.packet.req.ReqCreateGroupPacket;
import com.prilevio.mileage.packet.req.ReqJoinGroupPacket;
import com.prilevio.mileage.packet.req.ReqLocationPlacePacket;
import com.prilevio.mileage.packet.req.ReqModifyPacket;
import com.prilevio.mileage.packet.resp.RespCreateGroupPacket;
import com.prilevio.mileage.packet.resp.RespDeleteGroupNotifyPacket;
import com.prilevio.mileage.packet.resp.RespGPSNotifyPacket;
import com.prilevio.mileage.packet.resp.RespJoinGroupNotifyPacket;
import com.prilevio.mileage.packet.resp.RespLocationPlaceNotifyPacket;
import com.prilevio.mileage.packet.resp.RespModifyNotifyPacket;
import com.prilevio.mileage.packet.resp.RespQuitGroupNotifyPacket;
import com.prilevio.stub.GroupServer;
import com.prilevio.test.Kit;
import com.prilevio.user.mvp.presenter.CarPresenter;
import com.prilevio.user.ui.activity.HomeActivity;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.GroupItemBean;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.prilevio.map.MapTestSupport.await;
import static com.prilevio.map.MapTestSupport.map;
import static com.prilevio.map.MapTestSupport.overlays;
import static com.prilevio.map.MapTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G2–G5: the app signed in as 13800138000 (device A) with a second member, 13900139000 (device B), speaking through the app's packets. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /**
     * Device ids of this phone (A) and of the simulated member (B); the server, the member list
     * and the notices identify members by them.
     */
    private static final String A = "A1B2C3D4E5F6", B = "B2C3D4E5F6A1";
    private GroupServer server;

    @Before
    public void setUp() throws Exception {
        // The server is reset so every test begins from the same server state.
        server = GroupServer.start(3667);
        server.reset();
        signIn("13800138000");
    }

    @After
    public void tearDown() {
        // Removes a fixed position a test may have set, so later tests do not see it.
        System.clearProperty(LocationClient.POSITION_PROPERTY);
        // Disconnecting and then idling the main looper lets the app handle the drop before the
        // next test starts.
        ZCGroupApi.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account on this phone, with no group session yet. */
    private static void signIn(String phone) throws Exception {
        MapTestSupport.login(phone);
        // Any connection from the previous account is dropped before the cache flags are cleared.
        ZCGroupApi.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing register, ack and group info makes the app start as if no group session or
        // group had ever been known.
        AppCacheManager.get().setSocketRegister(false);
        AppCacheManager.get().setGroupInfoAck(false);
        AppCacheManager.get().setGroupInfo(null);
    }

    /** The group screen opened as the map tab opens it. */
    private static CreateGroupActivity open() {
        // The screen is started through the app's jump with the application context, and the
        // recorded Intent is then used to build it, as the real start would.
        JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig()
                .setContext(RuntimeEnvironment.getApplication()), CreateGroupActivity.class);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
    }

    /** The group screen once the server told it I am in no group. */
    private static CreateGroupActivity openCreate() {
        CreateGroupActivity create = open();
        await(() -> AppCacheManager.get().isGroupInfoAck());
        return create;
    }

    /**
     * Controller of the last group map built by groupMap, kept so a test can take that screen
     * through pause, stop and destroy.
     */
    private static ActivityController<MyGroupActivity> screen;

    /** The group map that the screen went on to. */
    private static MyGroupActivity groupMap(Activity from) {
        Intent[] next = new Intent[1];
        // Polls until the screen starts its next activity; the one-element array lets the lambda
        // hand the Intent out.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        screen = Robolectric.buildActivity(MyGroupActivity.class, next[0]).setup();
        return screen.get();
    }

    private static MyGroupActivity create() {
        CreateGroupActivity create = openCreate();
        create.findViewById(R.id.btn_create_group).performClick();
        return groupMap(create);
    }

    private static MyGroupActivity joinByCode(String code) {
        CreateGroupActivity create = openCreate();
        ((TextView) create.findViewById(R.id.edt_enter_code)).setText(code);
        create.findViewById(R.id.btn_enter_group).performClick();
        return groupMap(create);
    }

    /** Device B creates a group; its code. */
    private static String createdBy(Peer b) throws Exception {
        // B creates a group with an empty name, then waits for the RespCreateGroupPacket reply to
        // read its code.
        b.send(new ReqCreateGroupPacket.Builder().setGroupName(""), 0x8001, 1);
        return ((RespCreateGroupPacket) b.next(0xF003)).getGroupCode();
    }

    private static void join(Peer b, String code) throws Exception {
        ReqJoinGroupPacket.Builder join = new ReqJoinGroupPacket.Builder();
        join.setGroupCode(code);
        // The join request carries only the group code.
        b.send(join, 0x8003, 2);
    }

    private static String title(MyGroupActivity group) {
        return group.getSupportActionBar().getTitle().toString();
    }

    private static List<String> members(MyGroupActivity group) {
        List<String> ids = new ArrayList<>();
        // Member ids come in the presenter's list order; across the tests, the group's creator is
        // always first.
        for (GroupItemBean item : group.mPresenter.getGroupItemList()) ids.add(item.getDeviceId());
        return ids;
    }

    /** Runs the main looper until device B is told device A stands at this latitude. */
    private static void awaitReport(Peer b, float lat) {
        await(() -> {
            RespGPSNotifyPacket gps = b.poll(0xF009);
            // Only a GPS notice about A within 1e-5 of the wanted latitude ends the wait; other
            // packets polled along the way do not.
            return gps != null && gps.getDeviceId().equals(A) && Math.abs(gps.getLatitude() - lat) < 1e-5f;
        });
    }

    /**
     * Clicks OK on the latest alert dialog and idles the main looper, so the confirmed action runs
     * before the test goes on.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** G2: the rule page opens; the group I create opens on my code; a member joins with it and both are listed, captain first. */
    @Test
    public void createdGroupShowsMyCodeAndWhoJoins() throws Exception {
        CreateGroupActivity create = openCreate();
        // The rule link must open GroupRuleActivity, and that screen must build without error.
        create.findViewById(R.id.tv_group_rule).performClick();
        Intent rule = shadowOf(create).getNextStartedActivity();
        assertEquals(GroupRuleActivity.class.getName(), rule.getComponent().getClassName());
        Robolectric.buildActivity(GroupRuleActivity.class, rule).setup();

        create.findViewById(R.id.btn_create_group).performClick();
        MyGroupActivity group = groupMap(create);
        // The code is read from the server, since the server assigns it.
        String code = server.codeOf(A);
        assertEquals("口令：" + code, text(group, R.id.txt_group_code));
        // The title carries the member count, which is one right after creating.
        assertEquals("我的车队(1)", title(group));
        try (Peer b = new Peer(B, "阿飞")) {
            join(b, code);
            // B's join reaches the screen as a count of two, and the list then has A, the captain,
            // before B.
            await(() -> title(group).equals("我的车队(2)"));
            assertEquals(Arrays.asList(A, B), members(group));
        }
    }

    /** G3: the captain picks a destination, both are told, navigation goes there by its name; then the captain deletes it. */
    @Test
    public void captainSetsNavigatesToAndDeletesTheDestination() throws Exception {
        MyGroupActivity group = create();
        try (Peer b = new Peer(B, "阿飞")) {
            join(b, server.codeOf(A));
            group.findViewById(R.id.layout_dest).performClick();
            // Destination picking starts SearchActivity for a result, and the test feeds that
            // result back to the group map by hand.
            Intent pick = shadowOf(group).getNextStartedActivityForResult().intent;
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
            ((TextView) search.findViewById(R.id.edt_search)).setText("世界之窗");
            search.findViewById(R.id.btn_search).performClick();
            await(() -> search.findViewById(R.id.tv_search_result).getVisibility() == View.VISIBLE);
            search.findViewById(R.id.tv_search_result).performClick();
            shadowOf(group).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

            // B receives the destination notice, whose longitude must be the chosen place's.
            assertEquals(113.98f, ((RespLocationPlaceNotifyPacket) b.next(0xF00C)).getLongitude(), 1e-5f);
            String address = "广东省深圳市南山区深南大道9037号";
            // The screen shows the chosen place's address and offers to delete it.
            await(() -> text(group, R.id.txt_dest).equals(address));
            assertEquals(View.VISIBLE, group.findViewById(R.id.dest_delete).getVisibility());

            BaiduMap map = map(group);
            // Clicking the first marker and then its info window starts navigation.
            map.performMarkerClick(overlays(map, Marker.class).get(0));
            map.performInfoWindowClick();
            Intent[] guide = new Intent[1];
            await(() -> (guide[0] = shadowOf(group).getNextStartedActivity()) != null);
            ActivityController<BNDemoGuideActivity> navi = Robolectric.buildActivity(BNDemoGuideActivity.class, guide[0]).setup();
            String shown = ((TextView) ((ViewGroup) navi.get().findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
            // The navigation screen's first content view must name the destination address after
            // the arrow.
            assertTrue(shown, shown.contains("→ " + address));
            navi.pause().stop().destroy();

            group.findViewById(R.id.dest_delete).performClick();
            confirm();
            // Deleting the destination reaches B as a RespJoinGroupNotifyPacket naming A. The
            // label then falls back to its click-to-set text.
            assertEquals(A, ((RespJoinGroupNotifyPacket) b.next(0xF00D)).getDeviceId());
            await(() -> group.findViewById(R.id.dest_delete).getVisibility() == View.GONE);
            assertEquals(group.getString(R.string.click_set_dest), text(group, R.id.txt_dest));
        }
    }

    /** G3: the captain removes a member, then dissolves the group. */
    @Test
    public void captainRemovesAMemberAndDissolves() throws Exception {
        MyGroupActivity group = create();
        String code = server.codeOf(A);
        try (Peer b = new Peer(B, "阿飞")) {
            join(b, code);
            await(() -> title(group).equals("我的车队(2)"));
            // header (invite) first, then the captain, then B
            View row = ((CoreRecyclerView) group.findViewById(R.id.member_recyclerview))
                    .getRecyclerView().findViewHolderForAdapterPosition(2).itemView;
            // Position 2 is B's row, after the invite header and the captain, and its clear icon
            // removes B.
            row.findViewById(R.id.iv_photo_item_clear).performClick();
            confirm();
            // B is told it was removed, the title drops to one, and the server lists only A.
            assertEquals(Collections.singletonList(B), ((RespDeleteGroupNotifyPacket) b.next(0xF008)).getDeviceList());
            await(() -> title(group).equals("我的车队(1)"));
            assertEquals(Collections.singletonList(A), server.membersOf(code));

            // Quitting as captain dissolves the group: the screen finishes and the server no
            // longer has a code for A.
            shadowOf(group).clickMenuItem(R.id.menu_quit);
            confirm();
            await(group::isFinishing);
            assertNull(server.codeOf(A));
        }
    }

    /** G4, G3: as a member I see where the captain is and moves to, my reports reach it, also after a route and a drop; then I leave. */
    @Test
    public void memberSeesTheCaptainMoveReportsAndLeaves() throws Exception {
        try (Peer b = new Peer(B, "阿飞")) {
            // Here B is captain: it creates the group and reports its own position before A joins
            // by code.
            String code = createdBy(b);
            b.send(Peer.location(22.55f, 113.96f), 0x0003, 2);
            MyGroupActivity group = joinByCode(code);
            // The creator comes first, both on the screen and on the server.
            assertEquals(Arrays.asList(B, A), members(group));
            assertEquals(Arrays.asList(B, A), server.membersOf(code));
            // where the captain last was, asked for on entering; then it moves
            BaiduMap map = map(group);
            // On entering, the captain's last position is the first marker, and B's next report
            // must move it.
            await(() -> !overlays(map, Marker.class).isEmpty());
            assertEquals(113.96, overlays(map, Marker.class).get(0).getPosition().longitude, 1e-5);
            b.send(Peer.location(22.552f, 113.962f), 0x0003, 3);
            await(() -> Math.abs(overlays(map, Marker.class).get(0).getPosition().longitude - 113.962) < 1e-5);

            // Joining started the report service; the test builds it from that Intent and runs
            // startCommand.
            Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            ServiceController<ZCSendService> service = Robolectric.buildService(ZCSendService.class, report).create().startCommand(0, 1);
            // A's report must reach B with latitude 22.543.
            awaitReport(b, 22.543f);
            // a route viewed and left while in the group keeps the reports going
            Robolectric.buildActivity(RouteActivity.class, new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class)
                    .putExtra("Iat", "22.541").putExtra("Ing", "113.98").putExtra("Address", "世界之窗")).setup().pause().stop().destroy();
            // Leaving the route screen must not stop any service, the report service included.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
            // the connection drops; the group map connects again and the reports go on
            ZCGroupApi.getInstance(RuntimeEnvironment.getApplication()).disconnect();
            // The wait for the register flag to clear and then turn true again shows that the app
            // reconnected by itself.
            await(() -> !AppCacheManager.get().isSocketRegister());
            await(() -> AppCacheManager.get().isSocketRegister());
            // A new fixed position is set after the reconnect; B must receive it, which shows that
            // reports resume.
            System.setProperty(LocationClient.POSITION_PROPERTY, "22.5460,113.9520");
            awaitReport(b, 22.546f);

            shadowOf(group).clickMenuItem(R.id.menu_quit);
            confirm();
            // Leaving as a member sends B a quit notice naming A, and the server keeps only B.
            assertEquals(A, ((RespQuitGroupNotifyPacket) b.next(0xF007)).getDeviceId());
            assertEquals(Collections.singletonList(B), server.membersOf(code));
            await(group::isFinishing);
            // The service built by the test is destroyed by the test at the end.
            service.destroy();
        }
    }

    /** G5: a car nick changed while offline goes to the group on joining, one changed online at once; a member's new nick shows on my list. */
    @Test
    public void nickChangesReachTheOtherMember() throws Exception {
        // The nick is changed before any group session, and it must reach B when A joins.
        new CarPresenter().modify("小白白");
        try (Peer b = new Peer(B, "阿飞")) {
            MyGroupActivity group = joinByCode(createdBy(b));
            // The first modify notice B gets is A's nick from before joining.
            RespModifyNotifyPacket mine = b.next(0xF00B);
            assertEquals(A, mine.getDeviceId());
            assertEquals("小白白", mine.getNick());
            // A nick changed inside the group goes to B at once.
            new CarPresenter().modify("大白");
            assertEquals("大白", ((RespModifyNotifyPacket) b.next(0xF00B)).getNick());

            // B changes its own nick, and A's list must show it on row 0, which here is B as
            // captain.
            b.send(new ReqModifyPacket.Builder().setHead("").setNick("飞哥"), 0x8006, 3);
            RecyclerView list = ((CoreRecyclerView) group.findViewById(R.id.member_recyclerview)).getRecyclerView();
            await(() -> ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_memberName))
                    .getText().toString().equals("飞哥"));

            // I back out of the map; the captain's next notice reaches no closed screen
            screen.pause().stop().destroy();
            // After the map screen is destroyed, B's destination notice must be handled without
            // touching the closed screen. The sleep and the idle let it arrive and run.
            b.send(new ReqLocationPlacePacket.Builder().setLatitude(22.541f).setLongitude(113.98f), 0x8007, 4);
            b.next(0xF00C);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** S4: the captain's invitation copied from the share dialog, pasted on another phone, offers to join; joining opens the group map. */
    @Test
    public void invitationOnTheClipboardLeadsIntoTheGroup() throws Exception {
        MyGroupActivity captain = create();
        String code = server.codeOf(A);
        captain.findViewById(R.id.btn_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog is found by its fragment tag and must show the captain's code.
        DialogFragment share = (DialogFragment) captain.getSupportFragmentManager().findFragmentByTag("DialogFragmentShareGroupCode");
        assertEquals(code, ((TextView) share.getView().findViewById(R.id.tv_share_code)).getText().toString());
        // Copy puts the invitation on the clipboard, where the home screen finds it after the next
        // sign-in.
        share.getView().findViewById(R.id.btn_copy_code).performClick();

        // The other account signs in on this app, and its home screen must offer to join.
        signIn("13900139000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The offer's message must match this text exactly.
        assertEquals("小白邀请您加入组队", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        Intent toGroup = shadowOf(home).getNextStartedActivity();
        // Confirming starts the group screen with the code in the CODE extra; that screen then
        // joins and opens the group map.
        assertEquals(code, toGroup.getStringExtra("CODE"));
        CreateGroupActivity join = Robolectric.buildActivity(CreateGroupActivity.class, toGroup).setup().get();
        MyGroupActivity group = groupMap(join);
        // The captain A stays first and the joining account is second, both on the screen and on
        // the server.
        assertEquals(Arrays.asList(A, B), members(group));
        assertEquals(Arrays.asList(A, B), server.membersOf(code));
    }

    /** A wrong code is refused on the spot; a server that never answers the login is given up after 30 s. */
    @Test
    public void wrongCodeAndSilentServer() throws Exception {
        CreateGroupActivity create = openCreate();
        ((TextView) create.findViewById(R.id.edt_enter_code)).setText("000000");
        create.findViewById(R.id.btn_enter_group).performClick();
        // An unknown code ends with a toast and no next screen.
        await(() -> "队伍不存在或解散".equals(Kit.toast()));
        assertNull(shadowOf(create).getNextStartedActivity());

        try (ServerSocket silent = new ServerSocket()) {
            // A server socket on a second loopback address and the same port, which never replies.
            silent.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 3667));
            // The base URL preference is pointed at that address, so the next sign-in takes its
            // server from there.
            RuntimeEnvironment.getApplication().getSharedPreferences(JumpApplication.SP_SERVER, 0).edit()
                    .putString(JumpApplication.KEY_BASE_URL, "http://127.0.0.2:18080").commit();
            signIn("13800138000");
            open();
            // Advancing the looper clock 30 s fires the login timeout: a toast, and the connection
            // is closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertEquals("服务器未返回组队指令", Kit.toast());
            assertFalse(ZCGroupApi.getInstance(RuntimeEnvironment.getApplication()).isConnected());
        }
    }

    /** The group's creation time comes in whole seconds: joining a group, and coming back to it, date it so. */
    @Test
    public void joinedGroupKeepsItsCreationTime() throws Exception {
        try (Peer b = new Peer(B, "阿飞")) {
            b.send(new ReqCreateGroupPacket.Builder().setGroupName(""), 0x8001, 1);
            RespCreateGroupPacket created = b.next(0xF003);
            // The group id holds seconds after the "&", and multiplying by 1000 gives
            // milliseconds; for example, "g&12" gives 12000.
            long time = Long.parseLong(created.getGroupId().split("&")[1]) * 1000;
            MyGroupActivity group = joinByCode(created.getGroupCode());
            assertEquals(time, group.mPresenter.getGroupBean().getDate().getTime());

            // After signing in again and reopening, the group info from the server must carry the
            // same creation time.
            signIn("13800138000");
            open();
            await(() -> AppCacheManager.get().getGroupInfo() != null);
            assertEquals(time, AppCacheManager.get().getGroupInfo().getGroupBean().getDate().getTime());
        }
    }

    /** The group screen started with a bare intent, without extras, logs in like any other. */
    @Test
    public void groupScreenWithoutExtras() {
        // The screen is built with no intent at all, and it must still get the group
        // acknowledgement.
        Robolectric.buildActivity(CreateGroupActivity.class).setup();
        await(() -> AppCacheManager.get().isGroupInfoAck());
    }

    /** A create that timed out is dropped: a join asked for afterwards joins, and no group is created. */
    @Test
    public void timedOutCreateIsNotSentLater() throws Exception {
        CreateGroupActivity create;
        try (ServerSocket silent = new ServerSocket()) {
            silent.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 3667));
            RuntimeEnvironment.getApplication().getSharedPreferences(JumpApplication.SP_SERVER, 0).edit()
                    .putString(JumpApplication.KEY_BASE_URL, "http://127.0.0.2:18080").commit();
            signIn("13800138000");
            create = open();
            // The create goes to the silent server and must time out after 30 s with a toast.
            create.findViewById(R.id.btn_create_group).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertEquals("创建超时", Kit.toast());
        }
        // The preference is pointed back at the working server, while the group screen stays open
        // from before.
        RuntimeEnvironment.getApplication().getSharedPreferences(JumpApplication.SP_SERVER, 0).edit()
                .putString(JumpApplication.KEY_BASE_URL, "http://127.0.0.1:18080").commit();
        try (Peer b = new Peer(B, "阿飞")) {
            String code = createdBy(b);
            ((TextView) create.findViewById(R.id.edt_enter_code)).setText(code);
            // Joining B's group lists B first and A second, so the timed-out create did not give A
            // a group of its own.
            create.findViewById(R.id.btn_enter_group).performClick();
            assertEquals(Arrays.asList(B, A), members(groupMap(create)));
        }
    }

    /** The group test screen's nick and destination buttons reach the other member. */
    @Test
    public void testScreenSendsNickAndDestination() throws Exception {
        create();
        try (Peer b = new Peer(B, "阿飞")) {
            join(b, server.codeOf(A));
            // The group test screen's handlers are called directly, with a null view.
            GroupMainActivity main = Robolectric.buildActivity(GroupMainActivity.class).setup().get();
            main.onModify(null);
            // Its modify handler sends a nick equal to A's device id.
            assertEquals(A, ((RespModifyNotifyPacket) b.next(0xF00B)).getNick());
            main.onLocationPlace(null);
            // Its destination handler sends latitude 22.52.
            assertEquals(22.52f, ((RespLocationPlaceNotifyPacket) b.next(0xF00C)).getLatitude(), 1e-5f);
        }
    }
}
