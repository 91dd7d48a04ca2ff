/*
 * Launch screen that runs a fixed startup chain: check storage and camera permissions, load the
 * city list, log in with saved credentials, then go to the home or login screen. Permission
 * results come back through EasyPermissions. A full grant loads the cities, and a denial just
 * closes this screen. City loading reports to loadCitySuccess, which starts the login, and the
 * login presenter answers with success, failure or verify failure. Both the home route and the
 * login route finish this activity and start an upgrade check.
 */
package com.prilevio.vehicleservice.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.prilevio.common.utils.LogUtil;
import com.prilevio.updater.mvp.presenter.AppManagerPresenter;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.user.mvp.model.UserManagerModel;
import com.prilevio.user.mvp.presenter.UserLoginPresenter;
import com.prilevio.user.ui.activity.HomeActivity;
import com.prilevio.user.ui.activity.UserLoginActivity;
import com.prilevio.vehicleservice.R;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.mvp.contract.DataContract;
import com.prilevio.vehicleservice.mvp.presenter.CityDataPresenter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 描述：启动页
 */
public class LaunchActivity extends BaseAppActivity<UserLoginPresenter, UserManagerModel>
        implements DataContract.ICityDataView, UserManagerContract.ILoginView,EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags and features are set before super.onCreate, because a window feature must
        // be requested before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置全屏，不显示系统标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void initData() {
        // Both permissions must already be held. Otherwise they are requested, and loading waits
        // for onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            CityDataPresenter presenter = new CityDataPresenter();
            presenter.attachVM(this, null);
            //调接口加载城市列表缓存
            presenter.loadCityData();
        } else {
            requestPermissions();
        }
    }

    @Override
    public void loadCitySuccess() {
        // Missing credentials come back as null and are passed to login unchanged.
        SharedPreferences userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        String userId = userPrefs.getString("userId", null);
        String pwd = userPrefs.getString("pwd", null);
        //调接口登录
        mPresenter.login(userId, pwd, true);
    }

    @Override
    public void onLoginSuccess(RespUserInfo user) {
        LogUtil.i(TAG, "onLoginSuccess");
        //登陆成功
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // finish() removes the launch screen, so pressing back from home does not return here.
        finish();

        //加载完成之后检查版本更新
        AppManagerPresenter presenter = new AppManagerPresenter();
        presenter.attachVM(null, null);
        presenter.checkUpgrade();
    }

    @Override
    public void onLoginFailed() {
        //登陆失败
        LogUtil.i(TAG, "onLoginFailed");
        toLogin();
    }

    @Override
    public void onVerifyFailed() {
        //验证失败，两秒后去登录页面
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                toLogin();
            }
        });
    }

    @Override
    public void onShowVersion(String ver) {

    }

    /**
     * Shared end of the failure paths: it opens the login screen, closes this one and starts the
     * upgrade check, as the success path does.
     */
    private void toLogin() {
        //去登录页面
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivity(intent);
        finish();

        //检查更新
        AppManagerPresenter presenter = new AppManagerPresenter();
        presenter.attachVM(null, null);
        presenter.checkUpgrade();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the results so EasyPermissions can call onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Also called when only some of the permissions are granted; the flow then ends in
     * onPermissionsDenied instead.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            return;
        }
        CityDataPresenter presenter = new CityDataPresenter();
        presenter.attachVM(this, null);
        //调接口加载城市列表缓存
        presenter.loadCityData();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Refusing either permission ends startup with no login and no upgrade check.
        finish();
    }

    /**
     * EasyPermissions calls this again once all permissions are granted. The hasPermissions check
     * then makes that call do nothing.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要打开写入权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }
}
