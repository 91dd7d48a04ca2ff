package com.prilevio.user;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.test.Kit;
import com.prilevio.test.Servers;
import com.prilevio.updater.update.UpdaterUtils;
import com.prilevio.user.ui.activity.HomeActivity;
import com.prilevio.user.ui.activity.UserLoginActivity;
import com.prilevio.user.ui.fragment.PersonalCenterFragment;
import com.prilevio.user.ui.view.BottomNavigationViewEx;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.ui.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.QBadgeView;

import android.view.ViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: launch (S2), login (U1), home shell (S3), upgrade check (P1). */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        Kit.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        Kit.reset();
    }

    private SharedPreferences saved() {
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** S2: no saved login → login screen (after the splash pause); the city table is cached. */
    @Test
    public void launchWithoutSavedLoginOpensLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(UserLoginActivity.class.getName(), started(Kit.nextStarted(launch)));
        assertTrue(launch.isFinishing());
        assertEquals("SZ", AppCacheManager.get().getCityData().get("粤B").getCity_code());
    }

    /** S2 + P1: a saved login → home; the server holds no newer version, so no upgrade. */
    @Test
    public void launchWithSavedLoginOpensHomeWithoutUpgrade() {
        saved().edit().putString("userId", "13800138000").putString("pwd", "123456").commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), started(Kit.nextStarted(launch)));
        assertEquals("13800138000", AppCacheManager.get().getUserInfo().getPhoneNumber());
        Kit.waitFor(() -> true);
        assertFalse(AppCacheManager.get().isUpgradeApp());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** S2: a refused permission closes the launch screen. */
    @Test
    public void refusedPermissionClosesLaunch() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        launch.onRequestPermissionsResult(1, asked, new int[]{0, -1});
        assertTrue(launch.isFinishing());
    }

    /** S2: storage granted but camera refused: the launch screen closes without loading the city table. */
    @Test
    public void refusedCameraLoadsNoCityTable() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        AppCacheManager.get().setCityData(null);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        launch.onRequestPermissionsResult(1, asked, new int[]{0, -1});
        assertTrue(launch.isFinishing());
        assertNull(AppCacheManager.get().getCityData());
    }

    /** P1: a newer version on the server → prompt → confirm starts the download of the server's file. */
    @Test
    public void newerVersionDownloads() {
        Servers.api().state.app.lastVersion = 2;
        ShadowSettings.setCanDrawOverlays(true);
        saved().edit().putString("userId", "13800138000").putString("pwd", "123456").commit();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Kit.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(AppCacheManager.get().isUpgradeApp());
        assertTrue(AppCacheManager.get().getUpgradeBean().getUpdateApkUrl().contains("/ownerapp/apk/"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // the id of the request handed to DownloadManager
        Kit.waitFor(() -> UpdaterUtils.getDownloadId(app) >= 0);
    }

    private UserLoginActivity loginWith(String user, String pwd) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_login_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** U1: the demo account → home, and the login is saved for the next start. */
    @Test
    public void loginOpensHomeAndSavesLogin() {
        UserLoginActivity login = loginWith("13800138000", "123456");
        assertEquals(HomeActivity.class.getName(), started(Kit.nextStarted(login)));
        assertEquals("13800138000", saved().getString("userId", null));
        assertEquals("123456", saved().getString("pwd", null));
    }

    /** U1: a wrong password shows the server's message and stays; an empty password sends nothing. */
    @Test
    public void wrongOrEmptyPasswordStays() {
        UserLoginActivity login = loginWith("13800138000", "654321");
        Kit.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(saved().getString("pwd", null));

        ((EditText) login.findViewById(R.id.edit_login_pwd)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        Kit.waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** U1: with an empty user name the password field is the hidden server switch. */
    @Test
    public void emptyUserSwitchesServer() {
        UserLoginActivity login = loginWith("", "http://127.0.0.1:18081");
        assertEquals("", ((EditText) login.findViewById(R.id.edit_login_pwd)).getText().toString());
        assertTrue(((TextView) login.findViewById(R.id.tv_version)).getText().toString().endsWith("(http://127.0.0.1:18081)"));
    }

    private static int badge(BottomNavigationViewEx nav, int position) {
        View item = ((ViewGroup) nav.getChildAt(0)).getChildAt(position);
        if (item instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) item;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof QBadgeView) return ((QBadgeView) group.getChildAt(i)).getBadgeNumber();
            }
        }
        return Integer.MIN_VALUE;
    }

    /** S3: badges from the server's counts (unread messages, new road books); tab switch to "me". */
    @Test
    public void homeShowsBadgesAndSwitchesTabs() {
        Kit.login("13800138000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationViewEx nav = home.findViewById(R.id.navigation);
        Kit.waitFor(() -> badge(nav, 2) != Integer.MIN_VALUE && badge(nav, 3) != Integer.MIN_VALUE);
        assertEquals(-1, badge(nav, 2));
        assertEquals(-1, badge(nav, 3));
        // the badged tabs keep the bar's item height, so their labels show
        ViewGroup menu = (ViewGroup) nav.getChildAt(0);
        Kit.waitFor(() -> menu.getChildAt(1).getHeight() > 0);
        assertEquals(menu.getChildAt(1).getHeight(), ((ViewGroup) menu.getChildAt(3)).getChildAt(0).getHeight());

        home.findViewById(R.id.navigation_user).performClick();
        Kit.waitFor(() -> true);
        assertEquals(R.id.navigation_user, nav.getSelectedItemId());
        PersonalCenterFragment me = (PersonalCenterFragment) AccountTest.meFragment(home);
        assertTrue(me.isVisible());
    }

    /** S3: no unread → no badges; CHECK_ITEM opens the road-book tab at start. */
    @Test
    public void checkItemOpensRoadBookWithoutBadges() {
        Kit.login("13700137000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("CHECK_ITEM", 2)).setup().get();
        BottomNavigationViewEx nav = home.findViewById(R.id.navigation);
        assertEquals(R.id.navigation_book, nav.getSelectedItemId());
        Kit.waitFor(() -> badge(nav, 2) != Integer.MIN_VALUE && badge(nav, 3) != Integer.MIN_VALUE);
        assertEquals(0, badge(nav, 2));
        assertEquals(0, badge(nav, 3));
    }
}
