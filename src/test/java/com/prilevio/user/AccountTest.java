/*
 * Robolectric tests of the account screens against the stub API server, covering register,
 * password reset, the personal centre, avatar upload, logout, the owner number, phone change,
 * about and help. Each test drives real activities with clicks and typed text. Requests finish on
 * background threads, so results are waited for with Kit.waitFor. Outcomes are checked in the
 * server's in-memory state, against the codes it sent (smsCode), or by logging in through the
 * app's client. Kit.reset runs before and after every test, restoring seed data and emptying the
 * cache so that no test sees another's session.
 */
package com.prilevio.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.common.data.net.RxService;
import com.prilevio.test.Kit;
import com.prilevio.test.Servers;
import com.prilevio.user.api.IUserManagerApi;
import com.prilevio.user.ui.activity.AboutActivity;
import com.prilevio.user.ui.activity.AccountSafeActivity;
import com.prilevio.user.ui.activity.EditOwnerActivity;
import com.prilevio.user.ui.activity.EditPhoneActivity;
import com.prilevio.user.ui.activity.HelpNewActivity;
import com.prilevio.user.ui.activity.HomeActivity;
import com.prilevio.user.ui.activity.MyMsgActivity;
import com.prilevio.user.ui.activity.UserProtocolActivity;
import com.prilevio.user.ui.activity.UserLoginActivity;
import com.prilevio.user.ui.activity.UserRegisterActivity;
import com.prilevio.user.ui.activity.UserResetPwdActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespAppBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: register (U2), reset (U3), personal centre (U4), avatar (U5), logout (U6), account (U9), about/help (U10). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The servers have to be running before Kit.reset, because the reset goes through the API
     * server.
     */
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
     * The id must name an EditText, otherwise the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Logs in through the app's own client and blocks until the reply arrives. A status of 0 means
     * success, the same rule Kit.loginAt asserts.
     */
    private static int loginStatus(String phone, String pwd) {
        return RxService.createApi(IUserManagerApi.class).login("v1", "test", phone, pwd).toBlocking().first().getStatus();
    }

    /** Asks for a code on a register/reset form and fills it in with the one the server sent. */
    private static void form(Activity a, String phone, String pwd, String confirm) {
        type(a, R.id.edit_register_phone, phone);
        a.findViewById(R.id.btn_get_code).performClick();
        // The button turns disabled once the code request has been handled and the countdown has
        // started, and only then does the server hold a code for this phone to read.
        Kit.waitFor(() -> !a.findViewById(R.id.btn_get_code).isEnabled());
        // smsCode returns the code the stub server stored for this phone.
        type(a, R.id.edit_register_code, Servers.api().smsCode(phone));
        type(a, R.id.edit_register_pwd, pwd);
        type(a, R.id.edit_register_pwd_confirm, confirm);
    }

    /** U2: a new phone registers with the server's code and lands on home, logged in; the agreement opens. */
    @Test
    public void registerLogsInToHome() {
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        form(reg, "13600136000", "123456", "123456");
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals(HomeActivity.class.getName(), Kit.nextStarted(reg).getComponent().getClassName());
        assertEquals("13600136000", AppCacheManager.get().getUserInfo().getPhoneNumber());

        // The agreement link is followed by building its screen from the intent that was just
        // recorded.
        reg.findViewById(R.id.tv_user_reg_protocol).performClick();
        Intent protocol = shadowOf(reg).getNextStartedActivity();
        UserProtocolActivity page = Robolectric.buildActivity(UserProtocolActivity.class, protocol).setup().get();
        assertEquals("file:///android_asset/andriod.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** U2 rules: bad phone, unequal passwords, empty code, wrong code; the 60 s countdown. */
    @Test
    public void registerRulesAndCountdown() {
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        Button getCode = reg.findViewById(R.id.btn_get_code);
        // Five digits fail the phone check on the device itself, so no request is sent and the
        // server stores no code for that number.
        type(reg, R.id.edit_register_phone, "12345");
        getCode.performClick();
        assertEquals("请输入正确的手机号码", Kit.toast());
        assertNull(Servers.api().smsCode("12345"));

        // The confirmation differs on purpose. The form still fetches a code, so the countdown is
        // running from here on.
        form(reg, "13600136000", "123456", "654321");
        // Read right after the request. The looper clock has not moved, because waitFor with no
        // step never advances it, so the full 60 s still show.
        assertEquals("60秒后重新获取", getCode.getText().toString());
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("两次输入的密码不一致", Kit.toast());
        type(reg, R.id.edit_register_pwd_confirm, "123456");
        String code = Servers.api().smsCode("13600136000");
        // The real code is saved first so the last check can choose a value that is sure to differ
        // from it.
        type(reg, R.id.edit_register_code, "");
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入验证码", Kit.toast());
        // A wrong code that can never match: when the real code is 000000 the test sends 111111,
        // otherwise it sends 000000.
        type(reg, R.id.edit_register_code, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.btn_register).performClick();
        // The wrong code is rejected by the server, so the toast arrives later and is waited for.
        // Afterwards no account exists for that phone.
        Kit.waitFor(() -> "验证码错误".equals(Kit.toast()));
        assertNull(Servers.api().state.userByPhone("13600136000"));

        // Moves the main looper clock by 59 s, leaving 1 s on the counter. The next single second
        // ends the countdown, re-enables the button and restores its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1秒后重新获取", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    /** U3: reset with the server's code; the new password logs in, the old one fails. */
    @Test
    public void resetPasswordReplacesOldOne() {
        UserResetPwdActivity reset = Robolectric.buildActivity(UserResetPwdActivity.class).setup().get();
        // The reset screen reuses the register form's ids, but its agreement row is hidden.
        assertEquals(View.GONE, reset.findViewById(R.id.ll_protocol).getVisibility());
        form(reset, "13700137000", "654321", "654321");
        reset.findViewById(R.id.btn_register).performClick();
        // The screen finishing is taken as the sign that the server accepted the reset.
        Kit.waitFor(reset::isFinishing);
        assertEquals(0, loginStatus("13700137000", "654321"));
        assertNotEquals(0, loginStatus("13700137000", "123456"));
    }

    /** The "me" tab of a home screen with the demo account logged in. */
    private static Fragment meTab(HomeActivity home) {
        // The tab's fragment is added after the click, not during it, so it is waited for.
        home.findViewById(R.id.navigation_user).performClick();
        Kit.waitFor(() -> meFragment(home) != null);
        return meFragment(home);
    }

    /** The map tab is created first when the map part is in the build. */
    static Fragment meFragment(HomeActivity home) {
        // Scans every attached fragment by type and returns null until the personal centre is
        // attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof com.prilevio.user.ui.fragment.PersonalCenterFragment) return f;
        return null;
    }

    /** U4: the me tab shows the car's nick and the server's unread count; its rows open their screens. */
    @Test
    public void personalCentreShowsAccount() {
        Kit.login("13800138000");
        // The expected badge value is counted from server state for user id 1, taking messages not
        // yet read.
        long unread = Servers.api().state.messages.stream().filter(m -> m.userId == 1 && !m.read).count();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View me = meTab(home).getView();
        TextView count = me.findViewById(R.id.my_msg).findViewById(R.id.tv_msg_count);
        // The badge stays hidden until the unread count comes back from the server.
        Kit.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread), count.getText().toString());
        assertEquals("小白", ((TextView) me.findViewById(R.id.tv_user_name)).getText().toString());
        assertNotEquals(Color.WHITE, ((TextView) me.findViewById(R.id.tv_user_name)).getCurrentTextColor());

        me.findViewById(R.id.my_msg).performClick();
        assertEquals(MyMsgActivity.class.getName(), Kit.nextStarted(home).getComponent().getClassName());
        me.findViewById(R.id.my_account).performClick();
        assertEquals(AccountSafeActivity.class.getName(), Kit.nextStarted(home).getComponent().getClassName());
    }

    /** U5: pick an image → square crop of at most 300 px → upload → the new picture's address is the user's. */
    @Test
    public void avatarUploadShowsNewPicture() throws Exception {
        // The later wait polls the picture address of this returned object.
        RespUserInfo user = Kit.login("13800138000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View me = meTab(home).getView();
        me.findViewById(R.id.ll_icon_head).performClick();
        Intent pick = Kit.nextStarted(home);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Writes a small file to external storage and hands its Uri back as the picker's result.
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Delivers the result to the home activity as if the picker had returned it.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = Kit.nextStarted(home);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // An aspect_x of 1 and a max_x of 300 are the square, at most 300 px, limits the app asks
        // of the crop screen.
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        assertEquals(300, crop.getIntExtra("max_x", 0));
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop screen is never run. The picked file is copied to the output path the app asked
        // for, and that same Uri is returned as the crop result.
        Files.copy(picked.toPath(), new File(out.getPath()).toPath());
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));

        // The upload has finished once the user's address points at a head_1_ file on the server,
        // where 1 is this user's id.
        Kit.waitFor(() -> user.getHeadPictureUrl().contains("/ownerapp/imgs/head_1_"));
        String path = Uri.parse(user.getHeadPictureUrl()).getPath();
        // The server must have stored a file under exactly the address's path.
        assertTrue(Servers.api().state.files.containsKey(path));
    }

    /** U6: logout ends the server session, forgets the password and returns to the login screen. */
    @Test
    public void logoutEndsSession() {
        RespUserInfo user = Kit.login("13800138000");
        Context app = RuntimeEnvironment.getApplication();
        // A saved password is placed first, so that its removal proves logout clears it.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("pwd", "123456").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        meTab(home).getView().findViewById(R.id.txt_log_out).performClick();
        // Logout asks for confirmation, and the confirm button of the latest dialog is the one
        // pressed.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm);
        dialog.performClick();
        // Read without waiting: the login screen is already started when the click returns.
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("pwd", null));
        // The server ends the session through a request that finishes later, so its removal is
        // polled.
        Kit.waitFor(() -> !Servers.api().state.sessions.containsKey(user.getSessionId()));
    }

    /** U9: the owner number and a new phone (with the server's code) are stored on the server. */
    @Test
    public void ownerNumberAndPhoneChangeStick() {
        RespUserInfo user = Kit.login("13700137000");
        AccountSafeActivity account = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        // This account begins without an owner number, which the screen shows as not set.
        assertEquals("未设置", ((TextView) account.findViewById(R.id.tv_owner_value)).getText().toString());
        account.findViewById(R.id.layout_account_owner).performClick();
        assertEquals(EditOwnerActivity.class.getName(), Kit.nextStarted(account).getComponent().getClassName());

        // The owner screen is built directly and not from the recorded intent, which was only
        // checked for its target.
        EditOwnerActivity owner = Robolectric.buildActivity(EditOwnerActivity.class).setup().get();
        type(owner, R.id.edit_owner, "OWN-1");
        owner.findViewById(R.id.btn_next).performClick();
        Kit.waitFor(owner::isFinishing);
        assertEquals("OWN-1", Servers.api().state.userByPhone("13700137000").ownerNumber);

        EditPhoneActivity phone = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        assertEquals("当前手机号：13700137000", ((TextView) phone.findViewById(R.id.tv_phone)).getText().toString());
        type(phone, R.id.edit_phone, "13500135000");
        phone.findViewById(R.id.btn_get_code).performClick();
        // The phone screen is not waited on through its button state. The test waits until the
        // server holds a code for the new number.
        Kit.waitFor(() -> Servers.api().smsCode("13500135000") != null);
        String oldSession = user.getSessionId();
        type(phone, R.id.edit_code, Servers.api().smsCode("13500135000"));
        phone.findViewById(R.id.btn_next).performClick();
        Kit.waitFor(phone::isFinishing);
        // The new number now finds server user id 3.
        assertEquals(3, Servers.api().state.userByPhone("13500135000").id);
        assertEquals("13500135000", AppCacheManager.get().getUserInfo().getPhoneNumber());
        // Changing the phone gives the cached user a new session id.
        assertNotEquals(oldSession, AppCacheManager.get().getUserInfo().getSessionId());
    }

    /** U10: about shows the version; a foreground check with nothing newer says so; help lists the asset's groups. */
    @Test
    public void aboutAndHelp() {
        // An upgrade address is placed in the cache before the about screen is built, so the
        // screen is created with an upgrade already on record.
        RespAppBean flagged = new RespAppBean();
        flagged.setUpdateApkUrl("http://127.0.0.1:18080/ownerapp/apk/prilevio-2.apk");
        AppCacheManager.get().setUpgradeApp(flagged);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("智车e生活V1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        // The cache is emptied before the button is pressed, so the result comes from the server,
        // which has nothing newer.
        AppCacheManager.get().setUpgradeApp(null);
        about.findViewById(R.id.btn_upgrade).performClick();
        Kit.waitFor(() -> "没有可更新版本".equals(Kit.toast()));

        about.findViewById(R.id.about_us).performClick();
        Intent help = Kit.nextStarted(about);
        // The help screen is built from the recorded intent. Its root holds one child per help
        // group loaded from the asset.
        ViewGroup groups = Robolectric.buildActivity(HelpNewActivity.class, help).setup().get().findViewById(R.id.root_view);
        assertEquals(2, groups.getChildCount());
        assertEquals("账户与登录", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_help_name)).getText().toString());
    }
}
