/*
 * Shows the account's owner number and phone number from the cached user info, and sends taps to
 * the screens that edit them. Values and listeners are set in onResume rather than initView, so
 * returning from either edit screen shows the cached info as it stands then.
 */
package com.prilevio.user.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prilevio.user.R;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;

public class AccountSafeActivity extends BaseAppActivity {
    private TextView mTvOwner, mTvPhone;

    /**
     * This field is refreshed on every onResume, and the owner row's listener reads it when
     * tapped, so it sees the latest copy.
     */
    RespUserInfo mUserInfo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_activity_account_safe));
        mTvOwner = findViewById(R.id.tv_owner_value);
        mTvPhone = findViewById(R.id.tv_phone_value);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mUserInfo = AppCacheManager.get().getUserInfo();
        if (mUserInfo != null) {
            // An empty owner number shows a "not set" label; once a number is set, the arrow is
            // hidden and the row no longer navigates.
            if (TextUtils.isEmpty(mUserInfo.getOwnerNumber())) {
                mTvOwner.setText("未设置");
            } else {
                mTvOwner.setText(mUserInfo.getOwnerNumber());
                findViewById(R.id.iv_owner_arrow).setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(mUserInfo.getPhoneNumber())) {
                mTvPhone.setText(mUserInfo.getPhoneNumber());
            }
            findViewById(R.id.layout_account_owner).setOnClickListener(v -> {
                if (TextUtils.isEmpty(mUserInfo.getOwnerNumber())) {
                    JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setContext(mContext),
                            EditOwnerActivity.class);
                }
            });
        }
        // This listener is registered even when no cached user info exists, so the phone row
        // always opens the edit screen.
        findViewById(R.id.layout_account_phone).setOnClickListener(v -> {
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setContext(mContext), EditPhoneActivity.class);
        });


    }
}
