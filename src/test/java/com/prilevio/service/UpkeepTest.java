/*
 * Robolectric tests for the upkeep calculator, its share step and the upkeep reminder, all run
 * against the test server after a login. The calculator test fills the form field by field and
 * checks that calculate stays off until the form is complete. It then rebuilds the result screen
 * from the intent the calculator started and checks the server's items and the share request. A
 * second test checks that a mileage above the int range keeps calculate off. The reminder test
 * checks the lower bound on the entered mileage and that a save reaches the server state.
 */
package com.prilevio.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.prilevio.service.ui.activity.UpkeepActivity;
import com.prilevio.service.ui.activity.UpkeepResultActivity;
import com.prilevio.service.ui.activity.UpkeepSetActivity;
import com.prilevio.test.Kit;
import com.prilevio.test.Servers;
import com.prilevio.user.ui.activity.CarBrandListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V4 upkeep calculator with share, V5 upkeep reminder. */
@RunWith(RobolectricTestRunner.class)
public class UpkeepTest {

    @Test
    public void calculatorShowsTheServersItemsAndShares() throws Exception {
        Kit.login(Servers.api(), "13800138000");
        Activity calc = Robolectric.buildActivity(UpkeepActivity.class).setup().get();
        // The brand field only starts the brand list; the test then writes the brand text itself
        // in place of that screen's result.
        calc.findViewById(R.id.edit_upkeep_brand).performClick();
        assertEquals(CarBrandListActivity.class.getName(),
                shadowOf(calc).getNextStartedActivity().getComponent().getClassName());
        // the brand list answers with the picked brand
        ((TextView) calc.findViewById(R.id.edit_upkeep_brand)).setText("大众 朗逸");
        // Each date field opens a picker dialog; pressing its "确定" button accepts the preset date
        // into the field.
        for (int id : new int[]{R.id.edit_upkeep_build_date, R.id.edit_upkeep_buy_date}) {
            calc.findViewById(id).performClick();
            Kit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }
        ((TextView) calc.findViewById(R.id.edit_upkeep_total_mileage)).setText("9600");
        // With mileage filled but no displacement, calculate has to stay disabled.
        assertFalse(calc.findViewById(R.id.btn_calc).isEnabled());
        ((TextView) calc.findViewById(R.id.edit_upkeep_displacement)).setText("1.6");
        calc.findViewById(R.id.btn_calc).performClick();
        // The calculation waits for the server, so the result intent shows up some time after the
        // click; peek checks for it without consuming it.
        Kit.waitFor(() -> shadowOf(calc).peekNextStartedActivity() != null);
        Intent result = shadowOf(calc).getNextStartedActivity();
        assertEquals(UpkeepResultActivity.class.getName(), result.getComponent().getClassName());

        // The result screen is built from the started intent, so it shows what the calculator
        // passed on.
        Activity screen = Robolectric.buildActivity(UpkeepResultActivity.class, result).setup().get();
        assertEquals("7.7L/100km", text(screen, R.id.edit_upkeep_oil_consume));
        assertEquals("建议更换", text(screen, R.id.edit_upkeep_engine_oil));
        assertTrue(text(screen, R.id.tv_upkeep_calc_tips).startsWith("大众 朗逸建议本次保养更换：机油滤清器"));

        // the WeChat app is the host: the SDK's request to it carries the result page
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package under the share target's name, so the share SDK finds its host app
        // installed and sends the request intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        screen.findViewById(R.id.btn_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btn_share_wechat).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // Scene 0 is the value the test requires for this share button.
        assertEquals(0, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        String url = request.getStringExtra("_wxwebpageobject_webpageUrl");
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/dist/#/computedResult?iphone=android&"));
        // The URL has to carry the entered 9600 mileage and the 7.7L/100km shown on the result
        // screen.
        assertTrue(url, url.contains("&mileage=9600&oilWear=7.7L/100km&"));
        // The share dialog must close once a target is picked.
        assertFalse(share.isShowing());
    }

    /** A mileage past the Int range keeps calculate off; a plain one turns it on. */
    @Test
    public void mileageOutOfRangeKeepsCalculateOff() throws Exception {
        Kit.login(Servers.api(), "13800138000");
        Activity calc = Robolectric.buildActivity(UpkeepActivity.class).setup().get();
        ((TextView) calc.findViewById(R.id.edit_upkeep_brand)).setText("大众 朗逸");
        ((TextView) calc.findViewById(R.id.edit_upkeep_build_date)).setText("2020-01-01");
        ((TextView) calc.findViewById(R.id.edit_upkeep_buy_date)).setText("2020-02-01");
        ((TextView) calc.findViewById(R.id.edit_upkeep_displacement)).setText("1.6");
        ((TextView) calc.findViewById(R.id.edit_upkeep_total_mileage)).setText("99999999999");
        assertFalse(calc.findViewById(R.id.btn_calc).isEnabled());
        ((TextView) calc.findViewById(R.id.edit_upkeep_total_mileage)).setText("9600");
        // With every other field already set, a mileage that fits in an int is the only change
        // needed to enable calculate.
        assertTrue(calc.findViewById(R.id.btn_calc).isEnabled());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reminderSavesAMileageWithinTheBand() throws Exception {
        Kit.login(Servers.api(), "13800138000");
        Activity set = Robolectric.buildActivity(UpkeepSetActivity.class).setup().get();
        // The labels fill in after the server answers, so the test waits for non-empty text before
        // checking them.
        Kit.waitFor(() -> text(set, R.id.tv_upkeep_set_5000).length() > 0);
        assertEquals("15230km", text(set, R.id.tv_upkeep_set_5000));
        assertEquals("17000", text(set, R.id.tv_upkeep_set_lb_5000));

        ((TextView) set.findViewById(R.id.edit_upkeep_mileage)).setText("9000");
        set.findViewById(R.id.btn_set).performClick();
        // 9000 is rejected with this toast while 13000 below is accepted, which fits a lower limit
        // of 15230 − 5000 = 10230.
        assertEquals("数字输入低于总里程的5000km", Kit.toast());

        ((TextView) set.findViewById(R.id.edit_upkeep_mileage)).setText("13000");
        set.findViewById(R.id.btn_set).performClick();
        Kit.waitFor(() -> "设置成功".equals(Kit.toast()));
        // The saved value must reach mainMileage of the first car in the server state.
        assertEquals(13000, Servers.api().state.cars.get(0).mainMileage);
        // The label's 18000 after the save matches the new 13000 plus 5000.
        Kit.waitFor(() -> text(set, R.id.tv_upkeep_set_lb_5000).equals("18000"));
    }
}
