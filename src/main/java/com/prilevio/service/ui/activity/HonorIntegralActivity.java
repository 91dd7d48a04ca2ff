/*
 * Shows a screen from layout activity_honor_integral whose toolbar carries the honor_rank title.
 */
package com.prilevio.service.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.prilevio.service.R;
import com.prilevio.vehicleservice.base.BaseAppActivity;

public class HonorIntegralActivity extends BaseAppActivity {

    private Toolbar mToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_honor_integral;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.toolbar);
        setToolBar(mToolbar, getString(R.string.honor_rank));
    }

    /**
     * Nothing is loaded; the screen shows only its layout and toolbar.
     */
    @Override
    public void initData() {

    }
}
