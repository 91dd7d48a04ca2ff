/*
 * Runs the password-reset screen on the registration layout. It retitles the toolbar and the main
 * button and hides the agreement row. The button sends phone, password, confirmation and code as a
 * UserBean to the register presenter's reset. The code button requests a type-1 code, whose
 * countdown the presenter drives through startInterval. On onResetSuccess the screen just closes
 * and returns to the screen below it. onDestroy stops the presenter's countdown before
 * super.onDestroy.
 */
package com.prilevio.user.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prilevio.user.R;
import com.prilevio.user.mvp.bean.UserBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.user.mvp.model.UserManagerModel;
import com.prilevio.user.mvp.presenter.UserRegisterPresenter;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.base.BaseAppActivity;

public class UserResetPwdActivity extends BaseAppActivity<UserRegisterPresenter, UserManagerModel>
        implements UserManagerContract.IRegisterView {
    private EditText mEditPwd;
    private EditText mEditPwdConfirm;
    private EditText mEditCode;
    private EditText mEditPhone;
    private Button mBtnRegister;
    private Button mBtnGetCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar),
                getString(R.string.title_activity_user_reset_pwd));

        mEditPwd = findViewById(R.id.edit_register_pwd);
        mEditPwdConfirm = findViewById(R.id.edit_register_pwd_confirm);
        mEditCode = findViewById(R.id.edit_register_code);
        mEditPhone = findViewById(R.id.edit_register_phone);
        mBtnRegister = findViewById(R.id.btn_register);
        // The layout's register button is reused here with the reset label.
        mBtnRegister.setText(R.string.user_reset_pwd_btn);
        mBtnRegister.setOnClickListener(v -> {
            MengPostManager.onEvent(mContext, "reset_password_click");
            UserBean userBean = new UserBean();
            userBean.setUsername(mEditPhone.getText().toString());
            userBean.setPassword(mEditPwd.getText().toString());
            userBean.setPwdConfirm(mEditPwdConfirm.getText().toString());
            userBean.setCode(mEditCode.getText().toString());
            mPresenter.reset(userBean);
        });
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mBtnGetCode.setOnClickListener(v -> {
            // 1 requests a code for password reset
            mPresenter.getCodeV2(mEditPhone.getText().toString(), 1);
        });
        // The shared layout's agreement row is hidden; this screen gives it no click handler.
        findViewById(R.id.ll_protocol).setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRegisterSuccess(UserBean userBean) {

    }

    @Override
    public void onResetSuccess() {
        finish();
    }

    @Override
    public void startInterval(int second) {
        // Same countdown rule as registration: a positive count disables the button and shows the
        // seconds, and zero or less restores it.
        if (second > 0) {
            mBtnGetCode.setEnabled(false);
            mBtnGetCode.setText(String.format(getString(R.string.user_reg_second), second));
        } else {
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText(R.string.user_get_code);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter's countdown is stopped here, so it no longer calls startInterval once the
        // screen is closing.
        mPresenter.stopInterval();
        super.onDestroy();
    }
}
