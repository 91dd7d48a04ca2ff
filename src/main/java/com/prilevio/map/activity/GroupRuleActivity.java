/*
 * Shows a static rule screen: the activity_group_rule layout, a toolbar titled with the group_rule
 * string, and the bg_teamform image set as the background of img_rule, while initData loads
 * nothing.
 */
package com.prilevio.map.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.map.R;
import com.prilevio.vehicleservice.base.BaseAppActivity;

public class GroupRuleActivity extends BaseAppActivity<CoreBasePresenter, CoreBaseModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_rule;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.group_rule);
        ImageView img = (ImageView) findViewById(R.id.img_rule);
        img.setBackgroundResource(R.mipmap.bg_teamform);
    }

    @Override
    public void initData() {

    }

}
