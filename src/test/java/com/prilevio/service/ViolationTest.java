/*
 * Robolectric tests for the car's own violation list and the violation query screen, run against
 * the test server. Before each test, a login runs and city data is loaded into AppCacheManager.
 * The query screen reads that city table for the plate prefix, the VIN and engine hints, the
 * engine length filter and when commit is enabled. One test starts the query from the list's menu
 * and passes its result back by hand to check that a row is added. Other tests cover prefix
 * picking, a prefix absent from the table, and the no-data paths.
 */
package com.prilevio.service;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.service.ui.activity.VioListActivity;
import com.prilevio.service.ui.activity.VioQueryActivity;
import com.prilevio.test.Kit;
import com.prilevio.test.Servers;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.model.LocalDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.prilevio.test.Kit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V6: own violations and the query for any car. */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest {

    @Before
    public void setUp() throws Exception {
        Kit.login(Servers.api(), "13800138000");
        // The query screen's rules come from this city table, so it is loaded into the cache
        // before any screen opens.
        AppCacheManager.get().setCityData(new LocalDataModel().loadSyncCityData());
    }

    /**
     * Counts the adapter's items, which the tests use as the number of violation rows shown.
     */
    private static int rows(VioListActivity list) {
        return ((CoreRecyclerView) list.findViewById(R.id.core_recycler_view)).getAdapter().getItemCount();
    }

    /** The own list shows the car's two violations; a query for another plate appends its one. */
    @Test
    public void ownListThenQueryAppends() {
        VioListActivity list = Robolectric.buildActivity(VioListActivity.class).setup().get();
        waitFor(() -> rows(list) == 2);
        assertEquals("粤B12345", ((TextView) list.findViewById(R.id.tv_vio_car)).getText().toString());

        // The search item starts VioQueryActivity for a result; the recorded intent lets the test
        // build that screen with the same extras.
        shadowOf(list).clickMenuItem(R.id.menu_search_view);
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        VioQueryActivity query = Robolectric.buildActivity(VioQueryActivity.class, request.intent).setup().get();
        // The prefix button starts from the bound car's "粤B12345" plate checked above.
        assertEquals("粤B", ((Button) query.findViewById(R.id.btn_car_no)).getText().toString());
        ((EditText) query.findViewById(R.id.edit_vio_car_no)).setText("54321");
        ((EditText) query.findViewById(R.id.edit_vio_car_vin)).setText("123456");
        ((EditText) query.findViewById(R.id.edit_vio_address)).setText("123456");
        query.findViewById(R.id.btn_commit).performClick();
        // Commit hits the server; the screen finishes only after a successful answer, so the test
        // waits for that instead of checking at once.
        waitFor(query::isFinishing);

        // Robolectric does not send a finished activity's result back, so the code and data are
        // handed to the list here; the list then shows 3 rows.
        shadowOf(list).receiveResult(request.intent, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
        assertEquals(3, rows(list));
    }

    /** The picked prefix's city rule: 京A needs no VIN and the last 6 engine characters; an unknown prefix has no rule. */
    @Test
    public void queryFieldsFollowTheCityTable() {
        VioQueryActivity query = Robolectric.buildActivity(VioQueryActivity.class).setup().get();
        query.findViewById(R.id.btn_car_no).performClick();
        // Pressing "确定" without scrolling accepts the picker's preset, which gives "京A".
        Kit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("京A", ((Button) query.findViewById(R.id.btn_car_no)).getText().toString());

        EditText vin = query.findViewById(R.id.edit_vio_car_vin), engine = query.findViewById(R.id.edit_vio_address);
        assertEquals(query.getString(R.string.car_empty), vin.getHint().toString());
        assertEquals("请输入发动机号后6位", engine.getHint().toString());
        // The engine field's first filter caps input at 6 characters, the length this city rule
        // asks for.
        assertEquals(6, ((InputFilter.LengthFilter) engine.getFilters()[0]).getMax());
        ((EditText) query.findViewById(R.id.edit_vio_car_no)).setText("88888");
        // With only the plate number filled, commit stays off until the engine field is filled.
        assertFalse(query.findViewById(R.id.btn_commit).isEnabled());
        engine.setText("123456");
        assertTrue(query.findViewById(R.id.btn_commit).isEnabled());

        // Shows that "川A" has no city entry, so an unknown prefix has no rule at all.
        assertNull(new LocalDataModel().getCityData("川A"));
        // a bound car whose plate prefix is not in the table: the query opens with the layout's prefix
        AppCacheManager.get().getFirstBindCar().setCarNo("湘A34343");
        VioQueryActivity other = Robolectric.buildActivity(VioQueryActivity.class).setup().get();
        assertEquals("粤B", ((Button) other.findViewById(R.id.btn_car_no)).getText().toString());
    }

    /** A picked prefix that makes the VIN optional turns commit on without another edit. */
    @Test
    public void pickedPrefixUpdatesCommit() {
        VioQueryActivity query = Robolectric.buildActivity(VioQueryActivity.class).setup().get();
        ((EditText) query.findViewById(R.id.edit_vio_car_no)).setText("88888");
        ((EditText) query.findViewById(R.id.edit_vio_address)).setText("123456");
        // With the preset "粤B", commit stays off when the VIN is empty.
        assertFalse(query.findViewById(R.id.btn_commit).isEnabled());
        query.findViewById(R.id.btn_car_no).performClick();
        // Picking "京A", whose rule needs no VIN, has to re-check the form, since the enabled state
        // changes with no new text.
        Kit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(query.findViewById(R.id.btn_commit).isEnabled());
    }

    /** No data (-2): the own list shows the empty view; a query for a plate without records says so and stays. */
    @Test
    public void noDataPaths() {
        // Emptying the server's violations for the bound plate makes the list request come back
        // with no data.
        Servers.api().state.plates.get("粤B12345").violations.clear();
        VioListActivity list = Robolectric.buildActivity(VioListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // In this state both the list and the car label are hidden, leaving only the empty view.
        assertEquals(View.GONE, list.findViewById(R.id.core_recycler_view).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tv_vio_car).getVisibility());

        VioQueryActivity query = Robolectric.buildActivity(VioQueryActivity.class).setup().get();
        ((EditText) query.findViewById(R.id.edit_vio_car_no)).setText("99999");
        ((EditText) query.findViewById(R.id.edit_vio_car_vin)).setText("123456");
        ((EditText) query.findViewById(R.id.edit_vio_address)).setText("123456");
        query.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "暂无违章记录".equals(Kit.toast()));
        // A plate with no records shows the toast and keeps the query open, so no result goes back
        // to the list.
        assertFalse(query.isFinishing());
    }
}
