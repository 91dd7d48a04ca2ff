/*
 * Shows a car's upkeep brackets and lets the user send a new upkeep mileage. On start, the
 * presenter is asked for upkeep data for the cached user's VIN. showUpkeepSuccess fills in the car
 * type, the five bracket limits and the current mileage, and puts that mileage in the first
 * bracket whose limit it does not exceed. The set button sends the typed mileage together with the
 * last total the presenter reported. The button is re-checked on each text change and is enabled
 * only while the field has text.
 */
package com.prilevio.service.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.service.R;
import com.prilevio.service.mvp.contract.UpkeepContract;
import com.prilevio.service.mvp.model.UpkeepModel;
import com.prilevio.service.mvp.presenter.UpkeepSetPresenter;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespCarBean;
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.util.List;

import org.dalviren.ioc.annotations.route.Activity;

@Activity("UpkeepSet")
public class UpkeepSetActivity extends BaseAppActivity<UpkeepSetPresenter, UpkeepModel> implements UpkeepContract.IUpkeepSetView {
    private EditText mEditMileage;
    private Button mBtnSet;
    private TextView mTvSet5000;
    private TextView mTvSet10000;
    private TextView mTvSet15000;
    private TextView mTvSet20000;
    private TextView mTvSet25000;

    private TextView mTvSetLb5000;
    private TextView mTvSetLb10000;
    private TextView mTvSetLb15000;
    private TextView mTvSetLb20000;
    private TextView mTvSetLb25000;
    private TextView mTvSetCar;
    private TextView mTvCurrentMileage;

    /**
     * The last total mileage reported through onSetUpkeepSuccess, sent back with each setUpkeep
     * call. It stays 0 until the first report.
     */
    private int mTotalMileage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upkeep_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setToolBar(toolBar, getString(R.string.title_activity_upkeep_set));

        mEditMileage = (EditText) findViewById(R.id.edit_upkeep_mileage);
        mBtnSet = (Button) findViewById(R.id.btn_set);

        // The user is read once when the view is built; if it is null, neither getUpkeep nor
        // setUpkeep is ever called.
        RespUserInfo userInfo = AppCacheManager.get().getUserInfo();

        mBtnSet.setOnClickListener(view -> {
            //友盟统计
            MengPostManager.onEvent(mContext, "mine_maintain_set_click");
            // parseInt needs the field to hold a decimal integer; updateButton only checks that
            // the field is not empty.
            if (userInfo != null)
                mPresenter.setUpkeep(userInfo.getOwnerVIN(), Integer.parseInt(mEditMileage.getText().toString()), mTotalMileage);
        });

        //当前所在保养区间
        mTvSet5000 = (TextView) findViewById(R.id.tv_upkeep_set_5000);
        mTvSet10000 = (TextView) findViewById(R.id.tv_upkeep_set_10000);
        mTvSet15000 = (TextView) findViewById(R.id.tv_upkeep_set_15000);
        mTvSet20000 = (TextView) findViewById(R.id.tv_upkeep_set_20000);
        mTvSet25000 = (TextView) findViewById(R.id.tv_upkeep_set_25000);

        //保养区间里程
        mTvSetLb5000 = (TextView) findViewById(R.id.tv_upkeep_set_lb_5000);
        mTvSetLb10000 = (TextView) findViewById(R.id.tv_upkeep_set_lb_10000);
        mTvSetLb15000 = (TextView) findViewById(R.id.tv_upkeep_set_lb_15000);
        mTvSetLb20000 = (TextView) findViewById(R.id.tv_upkeep_set_lb_20000);
        mTvSetLb25000 = (TextView) findViewById(R.id.tv_upkeep_set_lb_25000);

        if (userInfo != null)
            mPresenter.getUpkeep(userInfo.getOwnerVIN());
        mTvSetCar = (TextView) findViewById(R.id.tv_upkeep_set_car);
        mTvCurrentMileage = (TextView) findViewById(R.id.tv_toast_text);
        // Only afterTextChanged is used, to recheck the set button after each edit.
        mEditMileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButton();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onSetUpkeepSuccess(int totalMileage) {
        mTotalMileage = totalMileage;
        mTvCurrentMileage.setText(String.format(getString(R.string.upkeep_car_current_mileage), totalMileage));
    }

    @Override
    public void showUpkeepSuccess(RespUpkeepBean bean) {
        int totalMileage = bean.getTotalMileage();
        onSetUpkeepSuccess(totalMileage);
        RespCarBean carBean = AppCacheManager.get().getFirstBindCar();
        if (carBean != null)
            mTvSetCar.setText(carBean.getCarType());
        // With fewer than five limits, the car type and current mileage are still shown but the
        // brackets are left unchanged. Entries after the fifth are ignored.
        List<String> limits = bean.getLimits();
        if (limits != null && limits.size() >= 5) {
            mTvSetLb5000.setText(limits.get(0));
            mTvSetLb10000.setText(limits.get(1));
            mTvSetLb15000.setText(limits.get(2));
            mTvSetLb20000.setText(limits.get(3));
            mTvSetLb25000.setText(limits.get(4));
            // The limits are parsed as ints and checked in order, and the first one that is not
            // below the total wins. For example, with limits 5000, 10000, 15000, 20000 and 25000
            // and a total of 12000, the first two checks fail and the third bracket shows it. Any
            // total above the fourth limit goes in the fifth bracket without being compared to it.
            if (totalMileage <= Integer.parseInt(limits.get(0))) {
                mTvSet5000.setText(String.format(getString(R.string.upkeep_set_current_mileage), totalMileage));
                // Only the chosen bracket is made visible; the other brackets just have their text
                // cleared and keep their current visibility.
                mTvSet5000.setVisibility(View.VISIBLE);
                mTvSet10000.setText(null);
                mTvSet15000.setText(null);
                mTvSet20000.setText(null);
                mTvSet25000.setText(null);
            } else if (totalMileage <= Integer.parseInt(limits.get(1))) {
                mTvSet5000.setText(null);
                mTvSet10000.setText(String.format(getString(R.string.upkeep_set_current_mileage), totalMileage));
                mTvSet10000.setVisibility(View.VISIBLE);
                mTvSet15000.setText(null);
                mTvSet20000.setText(null);
                mTvSet25000.setText(null);
            } else if (totalMileage <= Integer.parseInt(limits.get(2))) {
                mTvSet5000.setText(null);
                mTvSet10000.setText(null);
                mTvSet15000.setVisibility(View.VISIBLE);
                mTvSet15000.setText(String.format(getString(R.string.upkeep_set_current_mileage), totalMileage));
                mTvSet20000.setText(null);
                mTvSet25000.setText(null);
            } else if (totalMileage <= Integer.parseInt(limits.get(3))) {
                mTvSet5000.setText(null);
                mTvSet10000.setText(null);
                mTvSet15000.setText(null);
                mTvSet20000.setText(String.format(getString(R.string.upkeep_set_current_mileage), totalMileage));
                mTvSet20000.setVisibility(View.VISIBLE);
                mTvSet25000.setText(null);
            } else {
                mTvSet5000.setText(null);
                mTvSet10000.setText(null);
                mTvSet15000.setText(null);
                mTvSet20000.setText(null);
                mTvSet25000.setVisibility(View.VISIBLE);
                mTvSet25000.setText(String.format(getString(R.string.upkeep_set_current_mileage), totalMileage));
            }
        }
    }

    public void updateButton() {
        // Empty text disables the button; any text, even non-numeric, enables it.
        boolean enable = !TextUtils.isEmpty(mEditMileage.getText());
        // setEnabled is called only when the state actually changes.
        if (mBtnSet.isEnabled() != enable) {
            mBtnSet.setEnabled(enable);
        }
    }
}
