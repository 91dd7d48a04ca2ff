/*
 * Screen for entering a car's nickname, plate number and brand. On start it loads the server's car
 * when the cached user has one bound. onUpdateCar keeps that car in mCar and fills the fields, so
 * Save updates it; otherwise Save creates a new car. The brand comes back from the CarBrand screen
 * through onActivityResult. After a save or bind succeeds, next either sends the user on to
 * PushOptionsActivity with the car type and the original target, or just closes the screen.
 */
package com.prilevio.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.user.R;
import com.prilevio.user.mvp.contract.CarManagerContract;
import com.prilevio.user.mvp.model.CarModel;
import com.prilevio.user.mvp.presenter.CarPresenter;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespCarBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.res.AppConst;

import org.dalviren.ioc.annotations.route.Activity;
import org.dalviren.ioc.api.core.StyRouter;
import org.dalviren.ioc.compiler.consts.Consts;

/**
 * 车辆信息：car_type为10添加、20修改、30绑定（从需要设备的页面跳来，intent为原目标页面）。
 * 已有车时读取并修改，否则添加；保存后未绑定设备的用户进入绑定流程
 */
@Activity("CarEdit")
public class CarEditActivity extends BaseAppActivity<CarPresenter, CarModel> implements CarManagerContract.ICarView {

    private EditText mEditNick, mEditCarNo;
    private TextView mTvBrand;
    private int mCarType;
    /**
     * 服务器上的车辆，没有车时为null
     */
    private RespCarBean mCar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra falls back to CAR_TYPE_ADD. Here the type only picks the toolbar title,
        // and it is passed on in next.
        mCarType = getIntent().getIntExtra(AppConst.KEY_CAR_TYPE, AppConst.CAR_TYPE_ADD);
        setToolBar((Toolbar) findViewById(R.id.toolbar), mCarType == AppConst.CAR_TYPE_EDIT ? R.string.title_car_edit
                : mCarType == AppConst.TYPE_BIND ? R.string.title_car_bind : R.string.title_car_add);
        mEditNick = findViewById(R.id.edit_car_nick);
        mEditCarNo = findViewById(R.id.edit_car_no);
        mTvBrand = findViewById(R.id.tv_car_brand);
        mTvBrand.setOnClickListener(v -> {
            // The route lookup is cast to an Intent for the brand picker; onActivityResult matches
            // its request code, CAR_BRAND_FROM_ADD.
            Intent intent = (Intent) StyRouter.get(Consts.Scheme.ACTIVITY_SCHEME + "CarBrand").getObject(mContext);
            intent.putExtra(AppConst.CAR_BRAND_FROM, AppConst.CAR_BRAND_FROM_ADD);
            startActivityForResult(intent, AppConst.CAR_BRAND_FROM_ADD);
        });
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // Reuses the loaded car, so whatever else it carries from the server goes back in the
            // update; a new empty bean is used when none was loaded.
            RespCarBean car = mCar != null ? mCar : new RespCarBean();
            car.setNickName(mEditNick.getText().toString().trim());
            car.setCarNo(mEditCarNo.getText().toString().trim());
            // The brand text on screen is stored as the car type.
            car.setCarType(mTvBrand.getText().toString());
            // The choice depends only on whether onUpdateCar has run, not on mCarType.
            if (mCar != null) {
                mPresenter.updateCarInfo(car);
            } else {
                mPresenter.saveCarInfo(car);
            }
        });
    }

    @Override
    public void initData() {
        RespUserInfo user = AppCacheManager.get().getUserInfo();
        // Only a user with a bound car triggers the load; otherwise mCar stays null and Save
        // creates a new car.
        if (user != null && user.isBindCar()) {
            mPresenter.getCarInfo(user.getCarId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 品牌/车系/车型
        if (requestCode == AppConst.CAR_BRAND_FROM_ADD && data != null) {
            // Only the request code and a non-null Intent are checked, not the result code.
            mTvBrand.setText(data.getStringExtra(AppConst.KEY_CAR_BRAND));
        }
    }

    @Override
    public void onUpdateCar(RespCarBean car) {
        // Storing the car here is what switches Save from create to update.
        mCar = car;
        mEditNick.setText(car.getNickName());
        mEditCarNo.setText(car.getCarNo());
        mTvBrand.setText(car.getCarType());
    }

    @Override
    public void onSaveSuccess() {
        next();
    }

    @Override
    public void onBindCarSuccess() {
        next();
    }

    @Override
    public void onUpdateView(int codeSource, int brandId, int carBrandId, int type) {
    }

    /**
     * 未绑定设备时进入绑定流程：推送设置 → 扫码提示 → 扫码
     */
    private void next() {
        RespUserInfo user = AppCacheManager.get().getUserInfo();
        // A null user, or a user who already has a device bound, just closes this screen.
        if (user != null && !user.isBindDevice()) {
            Intent intent = new Intent(this, PushOptionsActivity.class);
            intent.putExtra(AppConst.KEY_IS_BIND_CAR, true);
            intent.putExtra(AppConst.KEY_CAR_TYPE, mCarType);
            // Passes on the target the caller supplied, possibly null, so the bind flow can open
            // it at the end; the cast picks the Parcelable overload of putExtra.
            intent.putExtra(AppConst.KEY_INTENT, (Parcelable) getIntent().getParcelableExtra(AppConst.KEY_INTENT));
            startActivity(intent);
        }
        // finish runs in both branches, so this screen never stays below the bind flow.
        finish();
    }
}
