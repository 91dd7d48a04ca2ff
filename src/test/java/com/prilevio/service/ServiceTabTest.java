/*
 * Robolectric tests for the service tab and two fixed pages. The first test hosts HomeFragment in
 * a plain FragmentActivity and waits for its model list. It then lays out the RecyclerView by hand
 * so that rows exist, and clicks row labels to check which activity each one starts. The second
 * test opens each fixed page and checks that its cancel button finishes it.
 */
package com.prilevio.service;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.service.ui.activity.DrivingHabitActivity;
import com.prilevio.service.ui.activity.HonorRankActivity;
import com.prilevio.service.ui.activity.RenewInsuranceActivity;
import com.prilevio.service.ui.activity.ShoppingMallActivity;
import com.prilevio.service.ui.activity.UpkeepActivity;
import com.prilevio.service.ui.fragment.HomeFragment;
import com.prilevio.test.Kit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V1 service tab, V11 static pages. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {

    @Test
    public void gridsAndBannerOpenTheirScreens() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment fragment = new HomeFragment();
        // commitNow adds the fragment at once, so its view exists for the lookups below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Eight models must be loaded before the list can hold the rows the clicks below look for.
        Kit.waitFor(() -> fragment.getMModelList().size() == 8);
        RecyclerView list = fragment.getView().<CoreRecyclerView>findViewById(R.id.coreRecyclerView).getRecyclerView();
        // RecyclerView creates child views only during layout; measuring and laying out at 1080 by
        // 6000 px gives enough height for every row to be bound, so withText can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);

        // feature grid: 温馨保养 (after the banner header and the section header)
        ((View) Kit.withText(list, "温馨保养").getParent()).performClick();
        assertEquals(UpkeepActivity.class.getName(), next(host).getComponent().getClassName());
        // header grid: 荣耀排行; 驾驶习惯 gets the jump's Bundle, which the screen reads
        ((View) Kit.withText(list, "荣耀排行").getParent()).performClick();
        assertEquals(HonorRankActivity.class.getName(), next(host).getComponent().getClassName());
        ((View) Kit.withText(list, "驾驶习惯").getParent()).performClick();
        Intent habit = next(host);
        assertEquals(DrivingHabitActivity.class.getName(), habit.getComponent().getClassName());
        // The driving-habit jump must carry a non-null extras Bundle, because the screen reads it.
        assertNotNull(habit.getExtras());
        // the carousel starts on the insurance banner, which has no screen yet
        RecyclerView banner = fragment.getView().findViewById(R.id.vp_banner);
        // Child 0 is the banner showing when the carousel starts; its click only shows a toast.
        banner.getChildAt(0).performClick();
        assertEquals("暂不支持", Kit.toast());
        // next consumes one started intent per call, so null here means the banner click started
        // nothing.
        assertNull(next(host));
        // Taking the host through pause, stop and destroy ends the fragment's lifecycle so that it
        // does not outlive the test.
        host.pause().stop().destroy();
    }

    private static Intent next(ActivityController<FragmentActivity> host) {
        // Pops the oldest started intent not yet read; it returns null when none is left.
        return shadowOf(host.get()).getNextStartedActivity();
    }

    @Test
    public void staticPagesOpenAndClose() {
        // Both pages share the btn_cancel id; the class name is passed as the assertion message so
        // a failure names the page.
        for (Class<? extends android.app.Activity> page : new Class[]{RenewInsuranceActivity.class, ShoppingMallActivity.class}) {
            android.app.Activity activity = Robolectric.buildActivity(page).setup().get();
            activity.findViewById(R.id.btn_cancel).performClick();
            assertTrue(page.getSimpleName(), activity.isFinishing());
        }
    }
}
