/*
 * Screen that hosts NaviHomeFragment in the map module's map_home_container view under the MapMain
 * route; it uses the plain base presenter and model and loads no data itself.
 */
package com.prilevio.user.ui.activity;

import android.os.Bundle;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.map.R;
import com.prilevio.map.fragment.NaviHomeFragment;
import com.prilevio.vehicleservice.base.BaseAppActivity;

import org.dalviren.ioc.annotations.route.Activity;

/**
 * 地图首页（路由 MapMain）：单独一页显示地图首页
 */
@Activity("MapMain")
public class HomePageActivity extends BaseAppActivity<CoreBasePresenter, CoreBaseModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would put a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.map_home_container, new NaviHomeFragment())
                    .commit();
        }
    }

    @Override
    public void initData() {
    }
}
