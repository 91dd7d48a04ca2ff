/*
 * Runs the login screen. It fills the user and password fields from the "user" shared preferences,
 * shows the app version name with a version from the presenter in brackets, and passes button taps
 * to the presenter. The presenter answers through the ILoginView callbacks: onLoginSuccess opens
 * HomeActivity and closes this screen, onLoginFailed only logs, and onShowVersion rewrites the
 * version label. Two text links open the password reset and register screens. The presenter is
 * released after super.onDestroy.
 */
package com.prilevio.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.AppUtils;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.user.R;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.user.mvp.model.UserManagerModel;
import com.prilevio.user.mvp.presenter.UserLoginPresenter;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.aop.statistics.aspect.TestAspectJ;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import org.dalviren.ioc.annotations.route.Activity;

@Activity("Login")
public class UserLoginActivity extends BaseAppActivity<UserLoginPresenter, UserManagerModel>
        implements UserManagerContract.ILoginView {

    private EditText mEditUser;
    private EditText mEditPwd;
    private TextView mTvVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window calls run before super.onCreate because Android needs requestWindowFeature
        // before any content is added. The translucent bar flags exist only from KitKat (API 19),
        // so they are guarded by version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvVersion = findViewById(R.id.tv_version);
        // The label reads version name, then the presenter's version in brackets. For example,
        // name "1.2.0" and presenter version "7" show "1.2.0(7)". onShowVersion later rebuilds the
        // label the same way.
        mTvVersion.setText(AppUtils.getAppVersionName(CoreApp.getAppContext()) + "("
                + mPresenter.getVersion() + ")");
        mEditUser = findViewById(R.id.edit_login_user);
        mEditPwd = findViewById(R.id.edit_login_pwd);
        // The saved user id and password are read from the private "user" preferences. A missing
        // key gives "", so the field starts empty. This class only reads these keys and never
        // writes them.
        SharedPreferences sp = CoreApp.getAppContext().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        mEditUser.setText(sp.getString("userId", ""));
        mEditPwd.setText(sp.getString("pwd", ""));
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @TestAspectJ
            public void onClick(View v) {
                MengPostManager.onEvent(mContext, "login_click");
                // An empty user name sends the password field to the server switch instead
                if (TextUtils.isEmpty(mEditUser.getText().toString())) {
                    // The password field is cleared only when dispatcherServer returns true. On
                    // false the typed text stays in the field.
                    if (mPresenter.dispatcherServer(mEditPwd.getText().toString())) {
                        mEditPwd.setText(null);
                    }
                } else {
                    mPresenter.login(mEditUser.getText().toString(),
                            mEditPwd.getText().toString());
                }
            }
        });
        TextView txtForgetPwd = findViewById(R.id.txt_forget_pwd);
        // Inside a lambda, this is the activity itself, so it can serve as the Intent's Context.
        txtForgetPwd.setOnClickListener(v -> {
            Intent intent = new Intent(this, UserResetPwdActivity.class);
            startActivity(intent);
        });

        TextView txtRegister = findViewById(R.id.txt_register);
        txtRegister.setOnClickListener(v -> {
            Intent intent = new Intent(this, UserRegisterActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onLoginSuccess(RespUserInfo userBean) {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // finish removes the login screen, so Back from HomeActivity does not return here.
        finish();
    }

    @Override
    public void onLoginFailed() {
        LogUtil.i(TAG, "onLoginFailed");
    }

    @Override
    public void onVerifyFailed() {

    }

    @Override
    public void onShowVersion(String ver) {
        mTvVersion.setText(AppUtils.getAppVersionName(CoreApp.getAppContext()) + "("
                + ver + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
