/*
 * Shows a static insurance-renewal screen: initView sets the toolbar title and wires the cancel
 * button, while initData loads nothing.
 */
package com.prilevio.service.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.service.R;
import com.prilevio.vehicleservice.base.BaseAppActivity;

public class RenewInsuranceActivity extends BaseAppActivity<CoreBasePresenter, CoreBaseModel> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_renew_insurance;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.one_key_renew_insurance);
        ImageButton btnCancel = (ImageButton) findViewById(R.id.btn_cancel);
        // Cancel leaves the same way as the system back action.
        btnCancel.setOnClickListener(v -> onBackPressedSupport());
    }

    /**
     * No data to fetch; the screen is layout only.
     */
    @Override
    public void initData() {

    }


}
