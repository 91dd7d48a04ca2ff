/*
 * Robolectric tests of the car screens against the stub API server and the TCP group server. They
 * cover picking brand, series and type, a brand without series, saving a car's nickname, adding a
 * car, and binding a device by QR code. Activities are built one after another from the intents
 * the previous screen recorded, and results are passed back with receiveResult. Server-side
 * outcomes are read from the stub's State. The servers are started once for the class, and
 * Kit.reset runs after each test, so every test after the first begins from seed data and an empty
 * cache.
 */
package com.prilevio.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.map.activity.FenceActivity;
import com.prilevio.mileage.api.ZCGroupApi;
import com.prilevio.stub.GroupServer;
import com.prilevio.stub.State;
import com.prilevio.test.Kit;
import com.prilevio.test.Servers;
import com.prilevio.user.mvp.bean.RespCarBrandBean;
import com.prilevio.user.ui.activity.CarBrandListActivity;
import com.prilevio.user.ui.activity.CarEditActivity;
import com.prilevio.user.ui.activity.CarModelListActivity;
import com.prilevio.user.ui.activity.HomePageActivity;
import com.prilevio.user.ui.activity.PushOptionsActivity;
import com.prilevio.user.ui.activity.QRScanActivity;
import com.prilevio.user.ui.activity.QRToastActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.res.AppConst;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.prilevio.test.Kit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U11 brand → series → type, U13 car info, U14 device binding by QR code. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

    /**
     * Runs once per class. With no reset before each test, the first test depends on the servers'
     * fresh seed state.
     */
    @BeforeClass
    public static void servers() {
        Servers.start();
    }

    @After
    public void tearDown() throws Exception {
        Kit.reset();
    }

    /** U11: brand → series → type comes back as "brand/series/type"; a type keeps its own series when two are open. */
    @Test
    public void pickedTypeReturnsBrandSeriesType() {
        CarBrandListActivity brands = brandList();
        ShadowActivity.IntentForResult series = pickBrand(brands, "大众");
        // The series screen is started for a result, using the from-add code as its request code.
        assertEquals(AppConst.CAR_BRAND_FROM_ADD, series.requestCode);

        CarModelListActivity models = Robolectric.buildActivity(CarModelListActivity.class, series.intent).setup().get();
        RecyclerView rv = ((CoreRecyclerView) models.findViewById(R.id.core_recycler_view)).getRecyclerView();
        // The list first holds only the two series rows of this brand.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // A tapped series opens its types directly below it. Tapping 2 opens the second series,
        // leaving rows 0 series, 1 type, 2 series, 3 type. Tapping 1 then picks the first series'
        // type while both are open.
        tap(rv, 0);   // 朗逸, its type below at 1
        tap(rv, 2);   // 速腾, its type at 3
        tap(rv, 1);
        // The result code is the same from-add code that was used as the request code.
        assertEquals(AppConst.CAR_BRAND_FROM_ADD, shadowOf(models).getResultCode());
        Intent result = shadowOf(models).getResultIntent();
        assertEquals("大众/朗逸/2017款 1.6L 自动舒适版", result.getStringExtra(AppConst.KEY_CAR_BRAND));

        // Passing the series screen's result to the brand list finishes it and forwards the same
        // code and string.
        shadowOf(brands).receiveResult(series.intent, shadowOf(models).getResultCode(), result);
        assertTrue(brands.isFinishing());
        assertEquals(AppConst.CAR_BRAND_FROM_ADD, shadowOf(brands).getResultCode());
        assertEquals("大众/朗逸/2017款 1.6L 自动舒适版", shadowOf(brands).getResultIntent().getStringExtra(AppConst.KEY_CAR_BRAND));
    }

    /** A brand without series (server status -2) says so. */
    @Test
    public void brandWithoutSeriesSaysNoModels() {
        Robolectric.buildActivity(CarModelListActivity.class, pickBrand(brandList(), "宝骏").intent).setup();
        // The message is shown in a custom-view toast, so it is looked for with toasts() and not
        // with Kit.toast().
        waitFor(() -> toasts().contains("暂无车型"));
    }

    /** U13: the edited nickname is saved on the server and sent to the group server (0x8006). */
    @Test
    public void editedNickIsSavedAndSentToGroupServer() {
        Kit.login("13800138000");
        // The group connection is opened and waited for before saving, so the nickname update has
        // a live connection to go out on.
        ZCGroupApi group = ZCGroupApi.getInstance(RuntimeEnvironment.getApplication());
        group.connect();
        waitFor(group::isConnected);

        CarEditActivity edit = Robolectric.buildActivity(CarEditActivity.class,
                new Intent().putExtra(AppConst.KEY_CAR_TYPE, AppConst.CAR_TYPE_EDIT)).setup().get();
        EditText nick = edit.findViewById(R.id.edit_car_nick);
        // The form fills in from a server request, so the current nickname is waited for.
        waitFor(() -> "小白".equals(nick.getText().toString()));
        edit.findViewById(R.id.tv_car_brand).performClick();
        // The brand picker is only checked for its target and its from extra. It is not followed.
        ShadowActivity.IntentForResult brandPick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CarBrandListActivity.class.getName(), brandPick.intent.getComponent().getClassName());
        assertEquals(AppConst.CAR_BRAND_FROM_ADD, brandPick.intent.getIntExtra("from", 0));
        nick.setText("大白");
        edit.findViewById(R.id.btn_save).performClick();

        waitFor(edit::isFinishing);
        assertEquals("大白", carOf("13800138000").nickName);
        // GroupServer.start(3667) is used here to reach the server so its stored nickname for the
        // device can be read.
        waitFor(() -> "大白".equals(GroupServer.start(3667).nickOf("A1B2C3D4E5F6")));
        // Closes the group connection opened above before the next test runs.
        group.disconnect();
    }

    /** U13 add: an account without a car adds one and is led on to binding a device. */
    @Test
    public void addedCarLeadsToDeviceBinding() {
        // This account has no car yet, so saving creates one.
        Kit.login("13700137000");
        CarEditActivity edit = Robolectric.buildActivity(CarEditActivity.class,
                new Intent().putExtra(AppConst.KEY_CAR_TYPE, AppConst.CAR_TYPE_EDIT)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_car_no)).setText("粤B88888");
        edit.findViewById(R.id.btn_save).performClick();

        Intent next = Kit.nextStarted(edit);
        assertEquals(PushOptionsActivity.class.getName(), next.getComponent().getClassName());
        // The push-options screen is told it comes from binding a car.
        assertTrue(next.getBooleanExtra(AppConst.KEY_IS_BIND_CAR, false));
        assertEquals("粤B88888", carOf("13700137000").carNo);
    }

    /** U14, S5: a user without a device taps 围栏 on the map; a scanned "x-SN-GSM" code binds the device to the car,
     *  and the fence screen opens with the Bundle of that jump. */
    @Test
    public void scannedCodeBindsDeviceAndOpensTheScreenThatNeededIt() {
        // Gives the account car 3 on the server before logging in, so the session has a car.
        Servers.api().state.userByPhone("13700137000").carId = 3;
        Kit.login("13700137000");
        // Location and phone-state permissions are granted so the map screen runs without
        // prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        HomePageActivity map = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The fence button's id belongs to the map module's resources.
        map.findViewById(com.prilevio.map.R.id.btn_fence).performClick();
        Intent toBind = Kit.nextStarted(map);
        assertEquals(CarEditActivity.class.getName(), toBind.getComponent().getClassName());
        // car info (saved as it is) → push options → QR prompt hand the "intent" component on to the scanner
        CarEditActivity edit = Robolectric.buildActivity(CarEditActivity.class, toBind).setup().get();
        // The car form is filled from the server, so its plate is waited for before saving.
        waitFor(() -> "粤B66666".equals(((EditText) edit.findViewById(R.id.edit_car_no)).getText().toString()));
        edit.findViewById(R.id.btn_save).performClick();
        Activity push = Robolectric.buildActivity(PushOptionsActivity.class, Kit.nextStarted(edit)).setup().get();
        push.findViewById(R.id.btn_finish).performClick();
        Activity prompt = Robolectric.buildActivity(QRToastActivity.class, Kit.nextStarted(push)).setup().get();
        prompt.findViewById(R.id.btn_next).performClick();
        // The scanner is the activity the prompt started for a result.
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class,
                shadowOf(prompt).getNextStartedActivityForResult().intent).setup().get();

        // a code without the parts the presenter splits is refused, and scanning goes on
        scan.decodeFrame(frame("ZC20240003"), 300, 300);
        waitFor(() -> toasts().contains("扫描的设备号有误!"));

        // The dash-separated form carries the serial ZC20240003.
        scan.decodeFrame(frame("x-ZC20240003-13912340003"), 300, 300);
        waitFor(scan::isFinishing);
        // The device found by its original serial must now be bound to car 3.
        State.Device device = Servers.api().state.devices.stream()
                .filter(d -> d.originalSN.equals("ZC20240003")).findFirst().get();
        assertEquals(3, device.carId);
        // The cached user now holds the serial the server keeps for that device.
        assertEquals("zcs000000003", AppCacheManager.get().getUserInfo().getSn());
        Intent target = shadowOf(scan).getNextStartedActivity();
        assertEquals(FenceActivity.class.getName(), target.getComponent().getClassName());
        FenceActivity fence = Robolectric.buildActivity(FenceActivity.class, target).setup().get();
        assertEquals("设防", ((TextView) fence.findViewById(com.prilevio.map.R.id.tv_fence_add)).getText().toString());
    }

    /**
     * Finds the user by phone on the server, then that user's car by its car id.
     */
    private static State.Car carOf(String phone) {
        State st = Servers.api().state;
        return st.car(st.userByPhone(phone).carId);
    }

    private static CarBrandListActivity brandList() {
        return Robolectric.buildActivity(CarBrandListActivity.class,
                new Intent().putExtra(AppConst.CAR_BRAND_FROM, AppConst.CAR_BRAND_FROM_ADD)).setup().get();
    }

    /** Taps the brand in the list; returns the series screen it starts. */
    private static ShadowActivity.IntentForResult pickBrand(CarBrandListActivity brands, String name) {
        // The brand list loads from the server, so the test waits until it has rows.
        ListView list = brands.findViewById(R.id.country_lvcountry);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Every row with a matching name is clicked. With no match nothing starts, and the method
        // returns null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((RespCarBrandBean) list.getAdapter().getItem(i)).getCarBrandName())) {
                list.performItemClick(null, i, i);
            }
        }
        return shadowOf(brands).getNextStartedActivityForResult();
    }

    private static void tap(RecyclerView rv, int position) {
        // The RecyclerView is measured and laid out at 1080 by 1920 so view holders exist. Without
        // this, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A camera preview frame (NV21) showing the QR code of text. */
    private static byte[] frame(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            // NV21 is a 300 by 300 luminance plane followed by a chroma plane half that size:
            // 90000 + 45000 = 135000 bytes.
            byte[] nv21 = new byte[300 * 300 * 3 / 2];
            for (int y = 0; y < 300; y++) {
                // Dark modules become 0 and light ones 255. The chroma bytes stay zero, so the
                // luminance plane alone carries the code.
                for (int x = 0; x < 300; x++) nv21[y * 300 + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
            return nv21;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the custom-view toasts shown so far. */
    private static List<String> toasts() {
        List<String> out = new ArrayList<>();
        // Goes through every toast shown so far. A toast without a view adds nothing, because a
        // null view matches neither instanceof check.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) texts(t.getView(), out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        // Collects the text of every TextView in the subtree, depth-first, in child order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
