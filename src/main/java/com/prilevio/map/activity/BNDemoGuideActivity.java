/*
 * Hosts the Baidu navigation SDK's guidance view. onCreate gets the view from BNRouteGuideManager
 * and shows it, and each lifecycle callback is forwarded to the same manager. While it is alive,
 * the activity is listed in three static lists. The page closes when the SDK reports that guidance
 * ended, or when no view could be created.
 */
package com.prilevio.map.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.prilevio.map.fragment.NaviHomeFragment;

/**
 * 导航引导页（起点随 routePlanNode 传入）：显示导航SDK为刚算好的路线给出的诱导界面，返回键结束导航
 */
public class BNDemoGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 打开导航页的三个页面都据此判断导航页是否已在栈中
        NaviHomeFragment.activityList.add(this);
        RouteActivity.activityList.add(this);
        MyGroupActivity.activityList.add(this);
        View view = BNRouteGuideManager.getInstance().onCreate(this, new BNRouteGuideManager.OnNavigationListener() {
            @Override
            public void onNaviGuideEnd() {
                finish();
            }

            @Override
            public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            }
        });
        // A null view means the SDK could not build guidance. Finishing here still reaches
        // onDestroy, which removes this activity from the three lists it was added to above.
        if (view == null) {
            finish();
            return;
        }
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BNRouteGuideManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BNRouteGuideManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BNRouteGuideManager.getInstance().onDestroy();
        NaviHomeFragment.activityList.remove(this);
        RouteActivity.activityList.remove(this);
        MyGroupActivity.activityList.remove(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key goes only to the SDK, and the page
        // closes through onNaviGuideEnd.
        BNRouteGuideManager.getInstance().onBackPressed(false);
    }
}
