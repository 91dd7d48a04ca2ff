/*
 * Walks the start path under Robolectric against the local test server: the launch screen with and
 * without a saved login, its permission checks, the upgrade prompt and download, login, and the
 * home screen's tabs and badges. setUp starts the server, clears Kit's state, keeps the
 * application and grants storage and camera, so the launch permission request succeeds unless a
 * test denies one. A saved login lives in the "user" shared preferences, which the launch screen
 * reads and the login screen writes. Server results arrive later, so the tests wait with
 * Kit.waitFor before checking views, dialogs, started activities or AppCacheManager's cache.
 */
package com.prilevio.user;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.test.Kit;
import com.prilevio.test.Servers;
import com.prilevio.updater.update.Updater;
import com.prilevio.updater.update.UpdaterConfig;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.QBadgeView;

import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: launch (S2), login (U1), home shell (S3), upgrade check (P1). */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * The running test's Robolectric application, set again in each setUp.
     */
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

    /**
     * Where a login is saved, under "userId" and "pwd".
     */
    private SharedPreferences saved() {
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * The class name of the component an intent targets; the intent must name an explicit
     * component.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** S2: no saved login → login screen (after the splash pause); the city table is cached. */
    @Test
    public void launchWithoutSavedLoginOpensLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Kit.nextStarted yields the next activity started after the splash pause; the launch
        // screen finishes once it hands over.
        assertEquals(UserLoginActivity.class.getName(), started(Kit.nextStarted(launch)));
        assertTrue(launch.isFinishing());
        // A normal launch loads the city table into AppCacheManager; one entry is checked by its
        // city code.
        assertEquals("SZ", AppCacheManager.get().getCityData().get("粤B").getCity_code());
    }

    /** S2 + P1: a saved login → home; the server holds no newer version, so no upgrade. */
    @Test
    public void launchWithSavedLoginOpensHomeWithoutUpgrade() {
        // With a saved login, the launch screen logs in by itself and goes home without showing
        // the login screen.
        saved().edit().putString("userId", "13800138000").putString("pwd", "123456").commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), started(Kit.nextStarted(launch)));
        assertEquals("13800138000", AppCacheManager.get().getUserInfo().getPhoneNumber());
        // A wait on an already true condition, used here and below before checks that need queued
        // work done.
        Kit.waitFor(() -> true);
        assertFalse(AppCacheManager.get().isUpgradeApp());
        // No upgrade dialog at all, since the server holds no newer version.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** S2: a refused permission closes the launch screen. */
    @Test
    public void refusedPermissionClosesLaunch() {
        // Camera is denied while storage stays granted from setUp.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        // Grant results match the asked permissions by index, with 0 as PERMISSION_GRANTED and -1
        // as PERMISSION_DENIED, so the first is granted and the second refused.
        launch.onRequestPermissionsResult(1, asked, new int[]{0, -1});
        assertTrue(launch.isFinishing());
    }

    /** S2: storage granted but camera refused: the launch screen closes without loading the city table. */
    @Test
    public void refusedCameraLoadsNoCityTable() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Cleared first, so a table found afterwards could only come from this launch.
        AppCacheManager.get().setCityData(null);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        launch.onRequestPermissionsResult(1, asked, new int[]{0, -1});
        assertTrue(launch.isFinishing());
        // Still null, so the refused launch loaded no city table.
        assertNull(AppCacheManager.get().getCityData());
    }

    /** P1: a newer version on the server → prompt → confirm starts the download of the server's file. */
    @Test
    public void newerVersionDownloads() {
        // Raising the server's latest version makes the upgrade check find a newer one.
        Servers.api().state.app.lastVersion = 2;
        ShadowSettings.setCanDrawOverlays(true);
        saved().edit().putString("userId", "13800138000").putString("pwd", "123456").commit();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The upgrade prompt is shown once the saved login and the upgrade check have gone
        // through.
        Kit.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(AppCacheManager.get().isUpgradeApp());
        // The download address comes from the server's upgrade reply.
        assertTrue(AppCacheManager.get().getUpgradeBean().getUpdateApkUrl().contains("/ownerapp/apk/"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // the id of the request handed to DownloadManager
        Kit.waitFor(() -> UpdaterUtils.getDownloadId(app) >= 0);
    }

    /**
     * Starts a download through Updater with its progress dialog on, and returns the
     * DownloadManager request id that the shadow below looks up.
     */
    private static long downloadWithDialog(Context context) {
        return Updater.get().download(new UpdaterConfig.Builder(context).setTitle("智车e生活").setDescription("更新")
                .setFileUrl("http://127.0.0.1:18080/ownerapp/apk/prilevio-2.apk").setDialog(true).build());
    }

    /** P1 with the progress dialog: each download is followed to its end, after an earlier one finished too;
     *  cancel removes the download shown; a failed download closes the dialog. */
    @Test
    public void progressDialogFollowsEachDownload() throws Exception {
        // the download manager is made once a process; here with this test's application, not an earlier test's
        Field made = Class.forName("com.prilevio.updater.update.FileDownloadManager").getDeclaredField("instance");
        // The field is private and static, so it needs setAccessible and is set with a null
        // target.
        made.setAccessible(true);
        made.set(null, null);
        // The shadow lets the test set each request's status and sizes in place of real download
        // progress.
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        long first = downloadWithDialog(app);
        // The progress dialog is expected once the request reports running; the wait requires it
        // to be the latest dialog and showing.
        shadowOf(dm.getRequest(first)).setStatus(DownloadManager.STATUS_RUNNING);
        Kit.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(), 0, 100);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A successful status ends the follow-up and closes the dialog.
        shadowOf(dm.getRequest(first)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Kit.waitFor(() -> !progress.isShowing(), 0, 100);

        // The same ProgressDialog instance is shown again for a later download, which is why the
        // waits keep using progress.
        long second = downloadWithDialog(app);
        ShadowDownloadManager.ShadowRequest running = shadowOf(dm.getRequest(second));
        running.setStatus(DownloadManager.STATUS_RUNNING);
        // 4096 * 1024 bytes is a 4 MiB total.
        running.setTotalSize(4096 * 1024);
        Kit.waitFor(progress::isShowing, 0, 100);
        running.setBytesSoFar(1024 * 1024);
        // 1024 * 1024 bytes so far shows as progress 1024, so the dialog counts in KiB: 1048576 /
        // 1024 = 1024.
        Kit.waitFor(() -> progress.getProgress() == 1024, 0, 100);
        // Cancel removes only the download the dialog is showing, so the second request disappears
        // while the finished first one stays.
        progress.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Kit.waitFor(() -> true);
        assertNull(dm.getRequest(second));
        assertNotNull(dm.getRequest(first));

        long third = downloadWithDialog(app);
        shadowOf(dm.getRequest(third)).setStatus(DownloadManager.STATUS_RUNNING);
        Kit.waitFor(progress::isShowing, 0, 100);
        // A failed download closes the dialog, as success does.
        shadowOf(dm.getRequest(third)).setStatus(DownloadManager.STATUS_FAILED);
        Kit.waitFor(() -> !progress.isShowing(), 0, 100);
    }

    /**
     * Builds a fresh login screen, types the user and password and taps login; the returned
     * activity is then checked for what it started.
     */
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
        // A successful login starts HomeActivity and writes both fields to the "user" preferences
        // for the next launch.
        assertEquals(HomeActivity.class.getName(), started(Kit.nextStarted(login)));
        assertEquals("13800138000", saved().getString("userId", null));
        assertEquals("123456", saved().getString("pwd", null));
    }

    /** U1: a wrong password shows the server's message and stays; an empty password sends nothing. */
    @Test
    public void wrongOrEmptyPasswordStays() {
        UserLoginActivity login = loginWith("13800138000", "654321");
        // The toast text is the server's reply message.
        Kit.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login saves nothing.
        assertNull(saved().getString("pwd", null));

        ((EditText) login.findViewById(R.id.edit_login_pwd)).setText("");
        // With an empty password nothing is sent, so no activity starts even after queued work
        // runs.
        login.findViewById(R.id.btn_login).performClick();
        Kit.waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** U1: with an empty user name the password field is the hidden server switch. */
    @Test
    public void emptyUserSwitchesServer() {
        // With no user name, the password field is taken as a server address: it is cleared, and
        // the version label ends with that address in parentheses.
        UserLoginActivity login = loginWith("", "http://127.0.0.1:18081");
        assertEquals("", ((EditText) login.findViewById(R.id.edit_login_pwd)).getText().toString());
        assertTrue(((TextView) login.findViewById(R.id.tv_version)).getText().toString().endsWith("(http://127.0.0.1:18081)"));
    }

    /**
     * nav's first child holds the item views, and a badged item has a QBadgeView among its
     * children; Integer.MIN_VALUE means no badge view is attached yet, and the tests wait until it
     * is.
     */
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
        // Positions 2 and 3 get badge views once the server's counts arrive.
        Kit.waitFor(() -> badge(nav, 2) != Integer.MIN_VALUE && badge(nav, 3) != Integer.MIN_VALUE);
        // With unread messages and new road books, both badges hold -1 rather than a count; the
        // account with nothing unread below gets 0.
        assertEquals(-1, badge(nav, 2));
        assertEquals(-1, badge(nav, 3));
        // the badged tabs keep the bar's item height, so their labels show
        ViewGroup menu = (ViewGroup) nav.getChildAt(0);
        Kit.waitFor(() -> menu.getChildAt(1).getHeight() > 0);
        // Item 1 has no badge and item 3 has one; the badged item's first child must be as tall as
        // the plain item.
        assertEquals(menu.getChildAt(1).getHeight(), ((ViewGroup) menu.getChildAt(3)).getChildAt(0).getHeight());

        home.findViewById(R.id.navigation_user).performClick();
        Kit.waitFor(() -> true);
        assertEquals(R.id.navigation_user, nav.getSelectedItemId());
        // AccountTest.meFragment finds the "me" tab's fragment in home.
        PersonalCenterFragment me = (PersonalCenterFragment) AccountTest.meFragment(home);
        assertTrue(me.isVisible());
    }

    /**
     * Only fragments placed in R.id.container count as tabs, leaving out any others the fragment
     * manager holds.
     */
    private static List<Fragment> tabFragments(HomeActivity home) {
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.container).collect(Collectors.toList());
    }

    /** S3: home made again (rotation, restore) keeps one fragment a tab and shows the chosen tab's alone,
     *  also when it was opened on the road book by CHECK_ITEM. */
    @Test
    public void recreatedHomeKeepsOneFragmentPerTab() {
        Kit.login("13800138000");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("CHECK_ITEM", 2)).setup();
        home.get().findViewById(R.id.navigation_user).performClick();
        Kit.waitFor(() -> true);
        // recreate tears the activity down and builds it again from its saved state, as a rotation
        // would.
        home.recreate();
        Kit.waitFor(() -> true);
        List<Fragment> tabs = tabFragments(home.get());
        // Three tab fragments after recreation, with no copies added on top of the restored ones,
        // and only one of them shown.
        assertEquals(3, tabs.size());
        assertEquals(1, tabs.stream().filter(f -> !f.isHidden()).count());
        assertEquals(R.id.navigation_user, ((BottomNavigationViewEx) home.get().findViewById(R.id.navigation)).getSelectedItemId());
        assertTrue(AccountTest.meFragment(home.get()).isVisible());
        // the restored tabs are switched as before
        home.get().findViewById(R.id.navigation_map).performClick();
        Kit.waitFor(() -> true);
        // Switching to the map tab reuses the restored fragments, adds none, and hides the me
        // fragment.
        assertEquals(tabs, tabFragments(home.get()));
        assertTrue(AccountTest.meFragment(home.get()).isHidden());
    }

    /** S3: no unread → no badges; CHECK_ITEM opens the road-book tab at start. */
    @Test
    public void checkItemOpensRoadBookWithoutBadges() {
        // This account has nothing unread on the server.
        Kit.login("13700137000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("CHECK_ITEM", 2)).setup().get();
        BottomNavigationViewEx nav = home.findViewById(R.id.navigation);
        // Already selected right after setup, before any wait.
        assertEquals(R.id.navigation_book, nav.getSelectedItemId());
        Kit.waitFor(() -> badge(nav, 2) != Integer.MIN_VALUE && badge(nav, 3) != Integer.MIN_VALUE);
        // The badge views are attached but hold 0.
        assertEquals(0, badge(nav, 2));
        assertEquals(0, badge(nav, 3));
    }
}
