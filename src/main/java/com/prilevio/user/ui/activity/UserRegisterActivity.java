/*
 * Runs the registration screen. The register button packs phone, password, confirmation and code
 * into a UserBean for the register presenter, and the code button asks that presenter for a type-0
 * code, whose countdown comes back through startInterval. When registration succeeds, the screen
 * makes its own UserLoginPresenter, attaches itself as the login view and logs in with the entered
 * phone and password. That is why it implements both view interfaces. A login success opens
 * HomeActivity. A login failure goes to the login screen at once, and a verify failure goes there
 * after two seconds.
 */
package com.prilevio.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.common.utils.LogUtil;
import com.prilevio.user.R;
import com.prilevio.user.mvp.bean.UserBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.user.mvp.model.UserManagerModel;
import com.prilevio.user.mvp.presenter.UserLoginPresenter;
import com.prilevio.user.mvp.presenter.UserRegisterPresenter;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserRegisterActivity extends BaseAppActivity<UserRegisterPresenter, UserManagerModel>
        implements UserManagerContract.IRegisterView,
        UserManagerContract.ILoginView {
    private EditText mEditPwd;
    private EditText mEditPwdConfirm;
    private EditText mEditCode;
    private EditText mEditPhone;
    private Button mBtnRegister;
    private Button mBtnGetCode;
    /**
     * Stays null until onRegisterSuccess creates it, which is why onDestroy checks it before
     * releasing it.
     */
    private UserLoginPresenter mLoginPresenter;
    private TextView mTvProtocol;
    /**
     * Holds the two-second timer from onVerifyFailed. onDestroy unsubscribes it so toLogin cannot
     * fire after this screen is gone.
     */
    private Subscription mToLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar),
                getString(R.string.title_activity_user_register));

        mEditPwd = findViewById(R.id.edit_register_pwd);
        mEditPwdConfirm = findViewById(R.id.edit_register_pwd_confirm);
        mEditCode = findViewById(R.id.edit_register_code);
        mEditPhone = findViewById(R.id.edit_register_phone);
        mBtnRegister = findViewById(R.id.btn_register);
        mBtnRegister.setText(R.string.user_register_btn);
        mBtnRegister.setOnClickListener(v -> {
            MengPostManager.onEvent(mContext, "register_click");
            UserBean userBean = new UserBean();
            // The phone number is sent as the user name.
            userBean.setUsername(mEditPhone.getText().toString());
            userBean.setPassword(mEditPwd.getText().toString());
            userBean.setPwdConfirm(mEditPwdConfirm.getText().toString());
            userBean.setCode(mEditCode.getText().toString());
            mPresenter.register(userBean);
        });
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mBtnGetCode.setOnClickListener(v -> {
            // 0 requests a code for registration
            mPresenter.getCodeV2(mEditPhone.getText().toString(), 0);
        });
        mTvProtocol = findViewById(R.id.tv_user_reg_protocol);
        mTvProtocol.setOnClickListener(v -> {
            Intent intent = new Intent(this, UserProtocolActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRegisterSuccess(UserBean userBean) {
        LogUtil.i(TAG, "onRegisterSuccess");
        // The login presenter gets its own new UserManagerModel, separate from the one the base
        // class gives mPresenter.
        mLoginPresenter = new UserLoginPresenter();
        mLoginPresenter.attachVM(this, new UserManagerModel());
        mLoginPresenter.login(mEditPhone.getText().toString(),
                mEditPwd.getText().toString(), true);
    }

    @Override
    public void onResetSuccess() {

    }

    @Override
    public void startInterval(int second) {
        // A positive count disables the button and shows the seconds left; for example, 30 is
        // formatted into user_reg_second. Zero or less re-enables the button and restores its "get
        // code" text.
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
        // The countdown and a pending move to the login screen are stopped and the login
        // presenter, if one was made, is released before super.onDestroy.
        mPresenter.stopInterval();
        if (mToLogin != null) {
            mToLogin.unsubscribe();
        }
        if (mLoginPresenter != null) {
            mLoginPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(RespUserInfo userBean) {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginFailed() {
        LogUtil.i(TAG, "onLoginFailed");
        toLogin();
    }

    @Override
    public void onVerifyFailed() {
        // RxJava 1 timer emits on its computation scheduler. observeOn moves the emission to the
        // main thread, because toLogin starts an activity and calls finish.
        mToLogin = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> toLogin());
    }

    @Override
    public void onShowVersion(String ver) {

    }

    private void toLogin() {
        // finish drops the registration screen, so Back from the login screen does not return to
        // it.
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivity(intent);
        finish();
    }
}
