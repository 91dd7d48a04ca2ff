/*
 * Shows four driving-behaviour tabs, one DrivingHabitFragment each, for emergency braking, rapid
 * deceleration, rapid acceleration and sharp turns. initView reads the launch extras and builds
 * the fragments; initData asks the presenter for counts between startTime and endTime. The pager,
 * tabs and custom tab views are set up only when the presenter calls showDrivingDataCount with the
 * counts. When opened from a road-book item (from == 1), the trip's times and per-tab levels go to
 * every fragment; otherwise the times stay null and each level is null.
 */
package com.prilevio.service.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.prilevio.service.R;
import com.prilevio.service.consts.ServiceConst;
import com.prilevio.service.mvp.bean.DrivingHabitBean;
import com.prilevio.service.mvp.contract.UpkeepContract;
import com.prilevio.service.mvp.model.DrivingDataCountModel;
import com.prilevio.service.mvp.presenter.DrivingDataCountPresenter;
import com.prilevio.service.ui.adapter.SimpleFragmentPagerAdapter;
import com.prilevio.service.ui.fragment.DrivingHabitFragment;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.mvp.bean.RespRoadBookBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalviren.ioc.annotations.route.Activity;

/**
 * 驾驶行为
 */
@Activity("DrivingHabit")
public class DrivingHabitActivity extends BaseAppActivity<DrivingDataCountPresenter,
        DrivingDataCountModel> implements UpkeepContract.AbsGetDrivingDataCountView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled with four fragments in initView; the index in this list is the tab position.
     */
    private List<Fragment> fragments;
    /**
     * Both times stay null unless the screen was opened from a road-book item.
     */
    private String startTime = null;
    private String endTime = null;

    public DrivingHabitActivity() {
        fragments = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_driving_habit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The extras must be present, because they are read without a check; a missing
        // DRIVING_HABIT_FROM counts as 0.
        Bundle extras = getIntent().getExtras();
        int from = extras.getInt("DRIVING_HABIT_FROM", 0);
        // Starts as four null levels, which is what the fragments get when the screen was not
        // opened from a road-book item.
        String[] arrLevel = new String[4];
        if (from == 1) {
            //如果是从行驶报告传递过来的,需要获取startTime ,endTime 以及 热刹车 加速  空档滑行  超速 的次数
            RespRoadBookBean.ListBean listBean = (RespRoadBookBean.ListBean) extras.getSerializable
                    ("ROAD_BOOK_LIST_ITEM");
            startTime = listBean.getRoadbookStartTime();
            endTime = listBean.getRoadbookEndTime();
            String levelOfDriving = listBean.getScoreLevelOfDriving();
            if (null != levelOfDriving) {
                // The levels split into comma-separated parts, one per tab in the order used below.
                // Fewer than four parts are padded with nulls, so those tabs get a null level.
                arrLevel = levelOfDriving.split(",");
                // copyOf also cuts off extra parts: "A,B,C,D,E" keeps A to D, while "A,B" becomes
                // A, B, null, null.
                if (null == arrLevel || arrLevel.length != 4) {
                    arrLevel = Arrays.copyOf(arrLevel, 4);
                }
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, R.string.driving_habit);

        tabLayout = findViewById(R.id.tablayout);

        // Level i belongs to tab i, so the order of these four calls must match the order of the
        // parts in the level string.
        fragments.add(DrivingHabitFragment.newInstance(ServiceConst.MSG_TYPE_EMERGENCY_BRAKE, from, arrLevel[0], startTime, endTime));
        fragments.add(DrivingHabitFragment.newInstance(ServiceConst.MSG_TYPE_RAPID_DECELERATION, from, arrLevel[1], startTime, endTime));
        fragments.add(DrivingHabitFragment.newInstance(ServiceConst.MSG_TYPE_RAPID_ACCELERATION, from, arrLevel[2], startTime, endTime));
        fragments.add(DrivingHabitFragment.newInstance(ServiceConst.MSG_TYPE_SHARP_TURN, from, arrLevel[3], startTime, endTime));

        // No adapter is set here; the pager stays empty until the counts arrive.
        viewPager = findViewById(R.id.viewPager);

    }

    @Override
    public void initData() {
        mPresenter.getDrivingDataCount(startTime, endTime);

    }

    @Override
    public void showDrivingDataCount(DrivingHabitBean data) {
        //tab 显示滑动view
        SimpleFragmentPagerAdapter mAdapter = new SimpleFragmentPagerAdapter
                (getSupportFragmentManager(), fragments, mContext, data);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_DEFAULT);
        //设置自定义view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(mAdapter.getTabView(i));
        }

        //设置tablayout的分割线
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(50);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable
                .tablayout_divider_vertical));
    }
}
