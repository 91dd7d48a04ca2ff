/*
 * Robolectric tests of the road-book list tab, added to a bare AppCompatActivity and fed by the
 * test server. For the account with a bound car, the first test checks that there are two rows and
 * that a resume or a pull-to-refresh replaces rows rather than appending them. It also checks the
 * first row's id and score, and the screens opened by a row and by its score. For an account
 * without a bound device, the second test checks that the bind button opens car edit.
 */
package com.prilevio.book.ui.fragment;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.prilevio.book.R;
import com.prilevio.book.ui.activity.MyRoadBookActivity;
import com.prilevio.service.ui.activity.DrivingHabitActivity;
import com.prilevio.test.Servers;
import com.prilevio.user.ui.activity.CarEditActivity;
import com.prilevio.vehicleservice.mvp.bean.RespRoadBookBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.prilevio.test.Kit.login;
import static com.prilevio.test.Kit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoadBookListFragmentTest {

    private static RoadBookListFragment show(ActivityController<AppCompatActivity> controller) {
        RoadBookListFragment fragment = new RoadBookListFragment();
        // commitNow attaches the fragment synchronously, so its view exists when show returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** B1: the bound car's road books, newest first; a resume reloads without doubling; row → playback; score → driving habit. */
    @Test
    public void listsRoadBooksOfTheBoundCar() throws Exception {
        login(Servers.api(), "13800138000");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        RoadBookListFragment fragment = show(controller);
        waitFor(() -> fragment.coreRecyclerView.getAdapter().getData().size() == 2);

        // The current list object is kept so the next wait can tell when the resume has delivered
        // a fresh list or changed this one.
        List<?> loaded = fragment.coreRecyclerView.getAdapter().getData();
        controller.pause().resume();
        // The wait ends when the adapter holds a different list object or this one no longer has
        // two rows. The assert then requires two rows, so a doubled list fails.
        waitFor(() -> fragment.coreRecyclerView.getAdapter().getData() != loaded || loaded.size() != 2);
        assertEquals(2, fragment.coreRecyclerView.getAdapter().getData().size());
        // a pull while the resume's reload is still on its way: each first page replaces the rows
        controller.pause().resume();
        // The manual refresh fires right after a resume, so two first-page loads overlap, and
        // together they must still leave two rows.
        fragment.coreRecyclerView.onRefresh();
        waitFor(() -> fragment.coreRecyclerView.getAdapter().getData().size() >= 2);
        // The pause and the always-true waitFor give a late second response time to land before
        // the count is checked.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(2, fragment.coreRecyclerView.getAdapter().getData().size());
        // Rows are counted on the RecyclerView itself, so they are laid out before getChildAt(0)
        // is used.
        waitFor(() -> fragment.coreRecyclerView.getRecyclerView().getChildCount() == 2);
        RespRoadBookBean.ListBean first = (RespRoadBookBean.ListBean) fragment.coreRecyclerView.getAdapter().getItem(0);
        assertEquals(1002, first.getRoadbookId());
        View row = fragment.coreRecyclerView.getRecyclerView().getChildAt(0);
        assertEquals("92分", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());

        row.performClick();
        // A row click must start playback with the road book's id as a long extra.
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MyRoadBookActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1002, play.getLongExtra(MyRoadBookActivity.ROAD_BOOK_ID, 0));

        assertJump(DrivingHabitActivity.class, row.findViewById(R.id.tv_score));
    }

    /** B1: without a bound device the tab offers binding, which opens the car edit screen. */
    @Test
    public void notBoundOffersCarEdit() throws Exception {
        login(Servers.api(), "13700137000");
        RoadBookListFragment fragment = show(Robolectric.buildActivity(AppCompatActivity.class).setup());
        assertJump(CarEditActivity.class, fragment.getView().findViewById(R.id.btn_bind));
    }

    private static void assertJump(Class<?> screen, View button) {
        button.performClick();
        // Only the started component's class name is compared; extras are not checked.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
