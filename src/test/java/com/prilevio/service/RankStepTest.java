/*
 * Robolectric tests drive the rank, running and health-goal screens against the test server and
 * check what each one shows. A @Before step logs in and stores a three-part district in shared
 * preferences, and the rank screens use it to pick the area list. The running tests register a
 * step-counter sensor, then bind a real StepService through Robolectric's shadow so that
 * RunningActivity gets its binder. The flow is: let the countdown end, send counter totals,
 * confirm the exit dialog, then check the server state or that nothing still updates. The
 * health-goal tests save today's row through StepDataDao before the screen opens.
 */
package com.prilevio.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.TextView;

import com.prilevio.common.utils.DateUtils;
import com.prilevio.common.utils.SpUtil;
import com.prilevio.common.widget.recyclerview.BaseQuickAdapter;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.service.db.StepDataDao;
import com.prilevio.service.mvp.bean.RespStepNumBean;
import com.prilevio.service.mvp.bean.RunInfo;
import com.prilevio.service.mvp.bean.StepEntity;
import com.prilevio.service.ui.activity.HonorRankActivity;
import com.prilevio.service.ui.activity.MyStepActivity;
import com.prilevio.service.ui.activity.NationRankActivity;
import com.prilevio.service.ui.activity.RunningActivity;
import com.prilevio.service.ui.service.StepService;
import com.prilevio.stub.State;
import com.prilevio.test.Kit;
import com.prilevio.test.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V8 honor and national ranks, V9 running with the step service, V10 health goal; the empty lists. */
@RunWith(RobolectricTestRunner.class)
public class RankStepTest {
    /**
     * Shared by every test as the context for preferences, system services, the DAO and explicit
     * intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so a test that needs another district, such as emptyRankLists,
     * overwrites the key after this.
     */
    @Before
    public void login() throws Exception {
        Kit.login(Servers.api(), "13800138000");
        SpUtil.put(app, "DISTRICT", "广东省,深圳市,南山区");
    }

    @Test
    public void honorRankByAreaThenMileageAndNationRanks() {
        FragmentActivity rank = Robolectric.buildActivity(HonorRankActivity.class).setup().get();
        BaseQuickAdapter list = rank.<CoreRecyclerView>findViewById(R.id.rank_recyclerview).getAdapter();
        View mine = rank.findViewById(R.id.rl_bottom);
        // The bottom row shows the user's own entry; waiting on both conditions makes sure the
        // list and the own rank have both loaded before the checks below.
        Kit.waitFor(() -> list.getItemCount() == 3 && text(mine, R.id.tv_rank_item_num).equals("2"));
        assertEquals("南山跑者", ((RespStepNumBean) list.getItem(0)).getNickName());
        assertEquals("南山区", ((TextView) rank.findViewById(R.id.rb_area)).getText().toString());

        // The switch opens a dialog fragment; idling the main looper commits it, so
        // findFragmentByTag can return it on the next line.
        rank.findViewById(R.id.btn_switch_rank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) rank.getSupportFragmentManager().findFragmentByTag("ChangeRankDialog");
        View mileage = dialog.getDialog().findViewById(R.id.rb_mileage);
        mileage.setPressed(true);
        mileage.performClick();
        // firstName casts rows to the mileage bean, so it is only called once the list may hold
        // mileage rows; it returns null while the list is empty.
        Kit.waitFor(() -> "科技园老司机".equals(firstName(rank)) && text(mine, R.id.tv_rank_item_step_num).equals("36.5"));

        rank.findViewById(R.id.btn_nation_wing).performClick();
        Intent nation = shadowOf(rank).getNextStartedActivity();
        // The wing starts the national screen with rank type 2; the loop below reuses the same
        // intent and only changes that extra.
        assertEquals(2, nation.getIntExtra(HonorRankActivity.RANK_TYPE, 0));
        String[] top = {"岳麓山下", "科技园老司机", "岳麓山下"};
        // Types 1 to 3 each build a new NationRankActivity, and top[type - 1] holds the nickname
        // expected in its tv_nickname view.
        for (int type = 1; type <= 3; type++) {
            nation.putExtra(HonorRankActivity.RANK_TYPE, type);
            Activity screen = Robolectric.buildActivity(NationRankActivity.class, nation).setup().get();
            BaseQuickAdapter grid = screen.<CoreRecyclerView>findViewById(R.id.coreRecyclerView).getAdapter();
            Kit.waitFor(() -> grid.getItemCount() == 5);
            assertEquals(top[type - 1], text(screen, R.id.tv_nickname));
        }
    }

    @Test
    public void emptyRankLists() {
        // Overrides the district set in @Before, so the area rank comes back with no rows.
        SpUtil.put(app, "DISTRICT", "北京市,北京市,朝阳区");
        Activity rank = Robolectric.buildActivity(HonorRankActivity.class).setup().get();
        Kit.waitFor(() -> rank.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, rank.<CoreRecyclerView>findViewById(R.id.rank_recyclerview).getAdapter().getItemCount());

        List<State.Car> cars = Servers.api().state.cars;
        // Clearing every car past index 0 in the shared server state leaves a single entry for the
        // national list, which then shows the empty view while tv_nickname still holds "小白".
        cars.subList(1, cars.size()).clear();
        Activity nation = Robolectric.buildActivity(NationRankActivity.class,
                new Intent(app, NationRankActivity.class).putExtra(HonorRankActivity.RANK_TYPE, 1)).setup().get();
        Kit.waitFor(() -> nation.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("小白", text(nation, R.id.tv_nickname));
    }

    @Test
    public void runCountsSensorStepsAndUploadsOnExit() {
        // RunInfo keeps static fields, so they are reset here; otherwise a count left by an
        // earlier test would show in tv_this_step.
        RunInfo.isRunning = true;
        RunInfo.thisTimeStep = 0;
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Intent intent = new Intent(app, StepService.class);
        StepService service = Robolectric.buildService(StepService.class, intent).create().get();
        // Maps the intent to the service's own binder, so bindService from RunningActivity
        // connects to the instance built above instead of none.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, StepService.class), service.onBind(intent));

        Activity run = Robolectric.buildActivity(RunningActivity.class).setup().get();
        // Six seconds of main-looper time let the start countdown finish; the countdown label is
        // GONE once it has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, run.findViewById(R.id.tv_count_down_no).getVisibility());
        // A step counter reports a running total, so two events of 1000 and 1030 should show a
        // difference of 30 steps this run.
        for (float total : new float[]{1000, 1030}) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), new float[]{total}).build());
        }
        Kit.waitFor(() -> text(run, R.id.tv_this_step).equals("30"));
        // "0.02" matches 30 steps × 0.7 m = 21 m shown in kilometres to two places.
        assertEquals("0.02", text(run, R.id.txt_run_distance));

        run.onBackPressed();
        // The back press opens a confirm dialog; its positive button ends the run, and the 30
        // steps then show up as walkingQuantity on the first server car.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Kit.waitFor(() -> Servers.api().state.cars.get(0).walkingQuantity == 30);
        assertTrue(run.isFinishing());
    }

    /** Left during the countdown: the service is never bound; a paused minute is not run time; left after the start: the polling stops. */
    @Test
    public void runLeavesNothingRunning() throws Exception {
        RunInfo.isRunning = true;
        RunInfo.thisTimeStep = 0;
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Intent intent = new Intent(app, StepService.class);
        StepService service = Robolectric.buildService(StepService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, StepService.class), service.onBind(intent));

        // This run is left before the 6-second countdown ends, so after the confirm and the idle
        // no service connection may remain.
        Activity early = Robolectric.buildActivity(RunningActivity.class).setup().get();
        early.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

        ActivityController<RunningActivity> run = Robolectric.buildActivity(RunningActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Chronometer chronometer = run.get().findViewById(R.id.timer_run);
        // The chronometer counts from its base, so a 60-second pause has to push the base 60000 ms
        // later for the paused time not to count as run time.
        long base = chronometer.getBase();
        run.get().<CheckBox>findViewById(R.id.ck_pause).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        run.get().<CheckBox>findViewById(R.id.ck_pause).setChecked(false);
        assertEquals(base + 60000, chronometer.getBase());

        // The step view should show "0" before the exit, since no sensor events were sent to this
        // run.
        Kit.waitFor(() -> text(run.get(), R.id.tv_this_step).equals("0"));
        run.get().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.pause().stop().destroy();
        // After destroy, a nonzero static step count with 1.5 s of real time and a drained looper
        // would show up in tv_this_step if any polling were still posting updates.
        RunInfo.thisTimeStep = 99;
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(run.get(), R.id.tv_this_step));
    }

    @Test
    public void healthGoalShowsTodaysStepsFromTheTable() {
        // Saves 2000 steps under today's date; the expected 84.0 and 1.40 match 2000 × 0.042 and
        // 2000 × 0.7 m.
        new StepDataDao(app).saveData(new StepEntity(DateUtils.getCurrentDate(), "2000"));
        Activity goal = Robolectric.buildActivity(MyStepActivity.class).setup().get();
        Kit.waitFor(() -> text(goal, R.id.tv_calories).length() > 0);
        assertEquals("84.0 卡路里", text(goal, R.id.tv_calories));
        assertEquals("1.40 公里", text(goal, R.id.tv_distance));
    }

    /** Once the health goal is left, it reads the table no more. */
    @Test
    public void healthGoalStopsRefreshingWhenLeft() throws Exception {
        StepDataDao steps = new StepDataDao(app);
        steps.saveData(new StepEntity(DateUtils.getCurrentDate(), "2000"));
        ActivityController<MyStepActivity> goal = Robolectric.buildActivity(MyStepActivity.class).setup();
        Kit.waitFor(() -> text(goal.get(), R.id.tv_calories).length() > 0);
        // After destroy, a new value of 4000 is saved; if the screen still read the table, the
        // calories text would change from the 84.0 that 2000 steps gave.
        goal.pause().stop().destroy();
        steps.saveData(new StepEntity(DateUtils.getCurrentDate(), "4000"));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("84.0 卡路里", text(goal.get(), R.id.tv_calories));
    }

    /**
     * Looks up through the decor view so the helper works for any window content and reuses the
     * View overload.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns null on an empty list so that a wait condition can call it before the data arrives.
     */
    private static String firstName(FragmentActivity rank) {
        BaseQuickAdapter list = rank.<CoreRecyclerView>findViewById(R.id.rank_recyclerview).getAdapter();
        return list.getItemCount() == 0 ? null : ((com.prilevio.service.mvp.bean.RespMileageBean) list.getItem(0)).getNickName();
    }
}
