/*
 * Collects a plate, VIN segment and engine number, queries violations through the presenter, and
 * hands the records back to VioListActivity as its result. The plate prefix comes from a two-level
 * picker and is prefilled from the first bound car when the city table knows its prefix. Picking a
 * prefix also stores the city code and, through updateViews, sets each field's hint, its length
 * limit, and whether it may be left empty, marked by the view tag. updateButton reads the texts
 * and those tags to enable the commit button, and it runs after every text change and every pick.
 * A successful query arrives in showList, which sets the result and finishes.
 */
package com.prilevio.service.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.pickerview.OptionsPickerView;
import com.prilevio.service.R;
import com.prilevio.service.consts.ServiceConst;
import com.prilevio.service.mvp.bean.RespVioHistoryBean;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.service.mvp.model.ViolationModel;
import com.prilevio.service.mvp.presenter.ViolationPresenter;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.base.BaseConst;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.LinkageBean;
import com.prilevio.vehicleservice.mvp.bean.RespCarBean;
import com.prilevio.vehicleservice.mvp.bean.RespCityData;
import com.prilevio.vehicleservice.mvp.model.LocalDataModel;
import com.prilevio.vehicleservice.widget.AllCapTransformationMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询
 *
 */

public class VioQueryActivity extends BaseAppActivity<ViolationPresenter, ViolationModel>
        implements ServiceContract.IViolationView, TextWatcher {

    // 确认按钮
    private Button mBtnCommit;
    // 车牌号
    private Button mBtnCarNo;
    // 城市编码
    private String mCityCode;
    // 车牌号
    private EditText mEditVioCarNo;
    // 车辆VIN号
    private EditText mEditVioCarVin;
    // 发动机号
    private EditText mEditVioEngineNo;

    // 车牌号显示
    private OptionsPickerView mPvCarNo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_vio_query;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar),
                getResources().getString(R.string.title_activity_vio_detail));
        mBtnCommit = findViewById(R.id.btn_commit);
        mBtnCarNo = findViewById(R.id.btn_car_no);

        mEditVioCarNo = findViewById(R.id.edit_vio_car_no);
        mEditVioCarVin = findViewById(R.id.edit_vio_car_vin);
        mEditVioEngineNo = findViewById(R.id.edit_vio_address);

        // 事件领域：违章查询
        mBtnCommit.setOnClickListener(view -> {
            MengPostManager.onEvent(mContext, "service_violation_custom_click");
            // The plate is the picker prefix followed by the typed part, so "AB" and "12345" send
            // "AB12345". The city code stays null when there is no bound car, or its prefix is not in
            // the city table, and no pick.
            mPresenter.getList(false, mBtnCarNo.getText().toString() + mEditVioCarNo.getText()
                    .toString(), mEditVioCarVin.getText().toString(), mEditVioEngineNo.getText()
                    .toString(), mCityCode);
        });
        // Each of the three text fields reports to afterTextChanged, which re-evaluates the commit
        // button.
        mEditVioCarNo.addTextChangedListener(this);
        mEditVioCarNo.setTransformationMethod(new AllCapTransformationMethod(true));
        mEditVioCarVin.addTextChangedListener(this);
        mEditVioEngineNo.addTextChangedListener(this);
        // LocalDataModel supplies both the picker options and the prefix-to-city lookups used
        // below.
        LocalDataModel model = new LocalDataModel();
        final LinkageBean carNumber = model.getCarNumber();

        // The second-level list at index i holds the choices for first-level item i, which the
        // select listener relies on when it indexes both.
        List<String> provinceItems = carNumber.getOptionFirst();
        List<List<String>> provinceNumItems = carNumber.getOptionSecond();

        RespCarBean car = AppCacheManager.get().getFirstBindCar();
        if (car != null) {
            // The prefix and city code are prefilled from the first bound car's plate.
            // A prefix missing from the city table gives null and keeps the layout's prefix.
            RespCityData respCityData = model.getCityDataForCarNumber(car.getCarNo());
            // Prefill does not call updateViews, so field hints and limits stay as laid out until
            // a prefix is picked.
            if (respCityData != null) {
                mBtnCarNo.setText(respCityData.getCityNumber());
                mCityCode = respCityData.getCity_code();
            }
        }

        // 违章查询车牌的联动显示
        mPvCarNo = new OptionsPickerView.Builder(this, BaseConst.pickerViewConfig).setTitleText("车牌号")
                .setLinkage(true).isCenterLabel(false).setOutSideCancelable(false)
                .build();
        // The label joins both levels, so first item "A" and second item "B" give "AB", and that
        // label is the key for the city lookup.
        mPvCarNo.setOptionsSelectListener((options1, option2, options3, v) -> {
            mBtnCarNo.setText(provinceItems.get(options1) + provinceNumItems.get(options1)
                    .get(option2));
            RespCityData respCityData = model.getCityData(mBtnCarNo.getText().toString());
            // An unknown label leaves mCityCode at its previous value and the field rules
            // unchanged. classno and engineno are parsed as ints, so a non-numeric value throws
            // NumberFormatException.
            if (respCityData != null) {
                mCityCode = model.getCityData(mBtnCarNo.getText().toString()).getCity_code();
                updateViews(Integer.parseInt(respCityData.getClassno()), Integer.parseInt(respCityData.getEngineno()));
            }
            // Runs even when the lookup fails, since the prefix text itself changed.
            updateButton();
        });
        //两级联动效果
        mPvCarNo.setPicker(provinceItems, provinceNumItems, null);
        mBtnCarNo.setOnClickListener(v -> mPvCarNo.show());
    }

    @Override
    public void initData() {
    }

    /**
     * The records go back under ServiceConst.KEY_VIO_LIST with result code 10; VioListActivity
     * matches on its request code 10 and feeds them to showOwnList. The append flag is not read.
     */
    @Override
    public void showList(List<? extends RespVioHistoryBean> mList, Boolean append) {
        // This intent is never used to start anything; its target class is irrelevant and it only
        // carries the extras back to the caller.
        Intent intent = new Intent(mContext, VioListActivity.class);
        intent.putExtra("flag", false);
        intent.putParcelableArrayListExtra(ServiceConst.KEY_VIO_LIST, (ArrayList<? extends Parcelable>) mList);
        setResult(10, intent);
        finish();

    }

    /**
     * Own records are not shown on this screen.
     */
    @Override
    public void showOwnList(List<? extends RespVioHistoryBean> mOwnList) {

    }

    /**
     * A failed query leaves the form as typed so the user can retry.
     */
    @Override
    public void onFailed() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateButton();
    }

    /**
     * The button is enabled only with a non-empty prefix, and only when each of the engine and VIN
     * fields is either filled or tagged optional by updateViews. For example, an empty engine
     * field still allows commit after a pick with engineno 0, but blocks it after engineno 6.
     */
    public void updateButton() {
        boolean isEnable = true;
        if (TextUtils.isEmpty(mBtnCarNo.getText())) {
            isEnable = false;
        }

        if (TextUtils.isEmpty(mEditVioEngineNo.getText()) && mEditVioEngineNo.getTag() ==
                null) {
            isEnable = false;
        }

        if (TextUtils.isEmpty(mEditVioCarVin.getText()) && mEditVioCarVin.getTag() ==
                null) {
            isEnable = false;
        }
        // setEnabled is called only when the state actually changes.
        if (mBtnCommit.isEnabled() != isEnable)
            mBtnCommit.setEnabled(isEnable);
    }

    /**
     * setFilters replaces the field's whole filter array, so each pick resets the length cap from
     * the new city's rule.
     */
    public void updateViews(int clsNo, int engineNo) {

        // For both codes, 0 makes the field optional (tag set) with a fixed length cap, and 100
        // requires the full number. Any other n requires input capped at n characters, so 6 gives
        // a hint formatted with 6 and a 6-character limit. The picker's listener recomputes the
        // button state after this.
        switch (engineNo) {
            case 0:
                mEditVioEngineNo.setHint(getString(R.string.car_empty));
                mEditVioEngineNo.setFilters(new InputFilter[]{new InputFilter
                        .LengthFilter(17)});
                // A non-null tag is what updateButton treats as optional; the other cases set it
                // back to null so a previous city's rule does not linger.
                mEditVioEngineNo.setTag(true);
                break;
            case 100:
                mEditVioEngineNo.setHint(getString(R.string.car_engine_no_full_hint));
                mEditVioEngineNo.setFilters(new InputFilter[]{new InputFilter
                        .LengthFilter(17)});
                mEditVioEngineNo.setTag(null);

                break;
            default:
                mEditVioEngineNo.setHint(String.format(getString(R.string
                        .car_engine_no_hint), engineNo));
                mEditVioEngineNo.setFilters(new InputFilter[]{new InputFilter
                        .LengthFilter(engineNo)});
                mEditVioEngineNo.setTag(null);
                break;
        }

        // The VIN field follows the same scheme, with a fixed cap of 10 instead of 17 in the 0 and
        // 100 cases.
        switch (clsNo) {
            case 0:
                mEditVioCarVin.setHint(getString(R.string.car_empty));
                mEditVioCarVin.setFilters(new InputFilter[]{new InputFilter
                        .LengthFilter(10)});
                mEditVioCarVin.setTag(true);
                break;
            case 100:
                mEditVioCarVin.setHint(getString(R.string.car_car_vin_full_hint));
                mEditVioCarVin.setTag(null);
                mEditVioCarVin.setFilters(new InputFilter[]{new InputFilter
                        .LengthFilter(10)});
                break;
            default:
                mEditVioCarVin.setHint(String.format(getString(R.string
                        .car_car_vin_hint), clsNo));
                mEditVioCarVin.setFilters(new InputFilter[]{new InputFilter
                        .LengthFilter(clsNo)});
                mEditVioCarVin.setTag(null);
                break;
        }
    }


}
