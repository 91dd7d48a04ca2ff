/*
 * Declares an activity whose layout id is 0 and whose view and data setup hooks do nothing.
 */
package com.prilevio.book.ui.activity;

import android.os.Bundle;

import com.prilevio.vehicleservice.base.BaseAppActivity;

public class RoadBookPhotoActivity extends BaseAppActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
    }
}
