/*
 * Changes the account phone number with a verification code. The current number comes from
 * AppCacheManager; it is shown in the header and given to the presenter. The get-code button sends
 * the typed number to the presenter, which drives the button's countdown through startInterval.
 * Commit sends the number and the code together, and onUpdatePhoneSuccess closes the screen.
 */
package com.prilevio.user.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.user.R;
import com.prilevio.user.mvp.contract.UserAccountContract;
import com.prilevio.user.mvp.model.UpdatePhoneModel;
import com.prilevio.user.mvp.presenter.UpdatePhonePresenter;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

public class EditPhoneActivity extends BaseAppActivity<UpdatePhonePresenter,UpdatePhoneModel> implements UserAccountContract.IAccountPhoneView {

    private TextView mTvPhone;
    private Button mBtnCode;
    private Button mBtnCommit;
    private EditText mEditPhone;
    private EditText mEditCode;
    RespUserInfo mUserInfo;
    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.title_activity_edit_phone));

        mTvPhone = findViewById(R.id.tv_phone);

        mEditPhone = findViewById(R.id.edit_phone);
        mEditCode = findViewById(R.id.edit_code);

        // With no cached user, the header keeps its raw text and the presenter is never given the
        // current number.
        mUserInfo = AppCacheManager.get().getUserInfo();
        if(mUserInfo != null) {
            mPresenter.setCurPhone(mUserInfo.getPhoneNumber());
            // The header's layout text is used as a format pattern, and the current number is put
            // into its placeholder.
            mTvPhone.setText(String.format(mTvPhone.getText().toString(),
                    mUserInfo.getPhoneNumber()));
        }
        findViewById(R.id.btn_phone_clear).setOnClickListener(v -> mEditPhone.setText(null));
        mBtnCode = findViewById(R.id.btn_get_code);
        // The code is requested for whatever is in the phone field at the moment of the click.
        mBtnCode.setOnClickListener(v -> mPresenter.getPhoneCode(mEditPhone.getText().toString()));
        mBtnCommit = findViewById(R.id.btn_next);
        mBtnCommit.setOnClickListener(v ->
                mPresenter.updatePhoneNo(mEditPhone.getText().toString(),
                        mEditCode.getText().toString()));

        // Whether commit is enabled depends only on the code field; an empty phone field does not
        // disable it.
        mEditCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mBtnCommit.setEnabled(true);
                } else {
                    mBtnCommit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onUpdatePhoneSuccess() {
        finish();
    }

    @Override
    public void startInterval(int second) {
        if(second > 0) {
            mBtnCode.setEnabled(false);
            mBtnCode.setText(String.format(getString(R.string.user_update_second),
                    second));
        }else {
            mBtnCode.setEnabled(true);
            mBtnCode.setText(R.string.user_get_code);
        }
    }
}
