/*
 * Shows the shopping mall layout with a toolbar titled from the shopping_mall string, and leaves
 * it through the same back handling as the system back key.
 */
package com.prilevio.service.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.service.R;
import com.prilevio.vehicleservice.base.BaseAppActivity;

public class ShoppingMallActivity extends BaseAppActivity<CoreBasePresenter, CoreBaseModel> {

    private Toolbar toolbar;
    private ImageButton btnCancel;

    @Override
    public int getLayoutId() {

        return R.layout.activity_shopping_mall;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolBar(toolbar, R.string.shopping_mall);
        btnCancel = (ImageButton) findViewById(R.id.btn_cancel);
        // The cancel button goes through onBackPressedSupport, so it behaves the same as pressing
        // back.
        btnCancel.setOnClickListener(view -> {
            onBackPressedSupport();
        });
    }

    @Override
    public void initData() {

    }
}
