/*
 * Supplies the service home screen with fixed lists of ModelBean entries, each holding an icon,
 * optionally a title and subtitle, a target activity name and an event id. Some lists are pushed
 * to the view through subscriptions kept in mRxManager, and others are returned directly.
 * getBannerList2 records the banner count in topCount and starts a timer. Each tick of that timer
 * sends the view a cycling banner index kept in currentTopCount. onStart resets both counters.
 */
package com.prilevio.service.mvp.presenter;

import com.prilevio.common.bean.ModelBean;
import com.prilevio.service.R;
import com.prilevio.service.mvp.contract.HomeContract;
import com.prilevio.service.ui.activity.DrivingHabitActivity;
import com.prilevio.service.ui.activity.HonorRankActivity;
import com.prilevio.service.ui.activity.MonitorActivity;
import com.prilevio.service.ui.activity.MyStepActivity;
import com.prilevio.service.ui.activity.RenewInsuranceActivity;
import com.prilevio.service.ui.activity.ShoppingMallActivity;
import com.prilevio.service.ui.activity.UpkeepActivity;
import com.prilevio.service.ui.activity.VioListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomePresenter extends HomeContract.HomePresenter {

    /**
     * Number of banners to cycle through. getBannerList2 sets it, and startInterval uses it as the
     * point where currentTopCount wraps back to 0.
     */
    private int topCount = 0;
    /**
     * Banner index to send on the next tick. It is reset to 0 when it reaches topCount.
     */
    private int currentTopCount = 0;

    @Override
    public void onStart() {
        // Clearing both counters makes rotation start from the first banner. The real count only
        // returns once getBannerList2 runs again.
        topCount = 0;
        currentTopCount = 0;
    }

    @Override
    public void getModelList() {
        // The eight entries are emitted with no scheduler and collected by toList, so the view
        // receives them as one list on the calling thread before this method returns. Each action
        // is a fully qualified activity class name, taken either from a class reference or written
        // as a string for com.prilevio.map activities.
        mRxManager.add(Observable.just(new ModelBean(R.mipmap.icon_renewal, "一键续保", "诚信快速高效")
                        .setAction(RenewInsuranceActivity.class.getCanonicalName())
                        .setEventId("")
                , new ModelBean(R.mipmap.surveillance_camera, "拍照信息", "远程监视爱车")
                        .setAction(MonitorActivity.class.getCanonicalName())
                        .setEventId("service_monitor_click")
                , new ModelBean(R.mipmap.enclosure, "围栏报警", "爱车在可控范围")
                        .setAction("com.prilevio.map.activity.FenceActivity")
                        .setEventId("service_fence_click")
                , new ModelBean(R.mipmap.traffic, "轨迹", "个人出行详情")
                        .setAction("com.prilevio.map.activity.TrailActivity")
                        .setEventId("service_trace_click")
                , new ModelBean(R.mipmap.icon_health_goal, "健康目标", "完成每日步行目标")
                        .setAction(MyStepActivity.class.getCanonicalName())
                        .setEventId("service_health_click")
                , new ModelBean(R.mipmap.icon_service_team, "Follow Me", "再不担心跟丢啦")
                        .setAction("com.prilevio.map.activity.CreateGroupActivity")
                        .setEventId("")
                , new ModelBean(R.mipmap.maintenance_calculator, "温馨保养", "时刻了解保养情况")
                        .setAction(UpkeepActivity.class.getCanonicalName())
                        .setEventId("service_maintain_click")
                , new ModelBean(R.mipmap.shopping_mall, "商城", "荣耀积分换取豪礼")
                        .setAction(ShoppingMallActivity.class.getCanonicalName())
                        .setEventId(""))
                .toList()
                .subscribe(new Action1<List>() {
                    @Override
                    public void call(List models) {
                        mView.showModelList(models);
                    }
                }));
    }

    @Override
    public void getBannerList() {
        // The delay holds each item for two seconds, so the whole list reaches the view about two
        // seconds after subscription, on the main thread.
        mRxManager.add(Observable.just(new ModelBean(R.mipmap.banner_camera_monitoring)
                .setAction(MonitorActivity.class.getCanonicalName())
                , new ModelBean(R.mipmap.banner_car_maintenance).setAction(UpkeepActivity.class.getCanonicalName())
                , new ModelBean(R.mipmap.banner_security_fence).setAction("com.prilevio.map.activity.FenceActivity")
                , new ModelBean(R.mipmap.banner_violation_inquiry)
                .setAction(VioListActivity.class.getCanonicalName()))
                .delay(2, TimeUnit.SECONDS)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List>() {
                    @Override
                    public void call(List modelBeen) {
                        mView.showBannerList(modelBeen);
                    }
                }));
    }

    @Override
    public void startInterval(int time) {
        // The first tick comes after 3 seconds and then every time seconds. With the 5 passed by
        // getBannerList2, ticks arrive at 3, 8 and 13 seconds. Handling ticks on the main thread
        // keeps view updates and counter changes on that thread.
        mRxManager.add(Observable.interval(3, time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // With topCount at 4, the ticks send 0, 1, 2 and 3. The fifth tick finds
                        // currentTopCount equal to 4, resets it, and sends 0 again. The wrap
                        // relies on topCount already holding the banner count.
                        if (currentTopCount == topCount) {
                            currentTopCount = 0;
                        }

                        // The post-increment passes the current index to the view and only then
                        // advances the counter for the next tick.
                        mView.doInterval(currentTopCount++);
                    }
                }));
    }

    @Override
    public void onDestroy() {

    }

    @NotNull
    @Override
    public List<ModelBean> getBannerList2() {
        List<ModelBean> banner = new ArrayList<>();
        // The first banner is created with only an icon, so it carries no action or event id.
        banner.add(new ModelBean(R.mipmap.banner_insurance));
        banner.add(new ModelBean(R.mipmap.banner_camera_monitoring)
                .setAction(MonitorActivity.class.getCanonicalName()).setEventId("service_monitor_click"));
        banner.add(new ModelBean(R.mipmap.banner_car_maintenance)
                .setAction(UpkeepActivity.class.getCanonicalName()).setEventId("service_maintain_click"));
        banner.add(new ModelBean(R.mipmap.banner_violation_inquiry)
                .setAction(VioListActivity.class.getCanonicalName()).setEventId("service_violation_click"));
        // Calling this also starts rotation with a 5-second period over these banners. Each call
        // adds another timer.
        topCount = banner.size();
        startInterval(5);
        return banner;
    }

    @NotNull
    @Override
    public List<ModelBean> getHeaderModelList() {
        // Each call builds a new list with the same three entries in a fixed order, each with an
        // empty subtitle.
        List<ModelBean> list = new ArrayList<>();
        list.add(new ModelBean(R.mipmap.icon_drive_habit, "驾驶习惯", "")
                .setAction(DrivingHabitActivity.class.getCanonicalName()).setEventId("service_drive_click"));
        list.add(new ModelBean(R.mipmap.icon_honnor, "荣耀排行", "")
                .setAction(HonorRankActivity.class.getCanonicalName()).setEventId("service_rank_click"));
        list.add(new ModelBean(R.mipmap.violation_inquiry, "违章查询", "")
                .setAction(VioListActivity.class.getCanonicalName()).setEventId("service_violation_click"));
        return list;
    }


}
