/*
 * Hosts three tab fragments (home, map and personal center) switched by a radio group. Each
 * fragment is created on its first selection by class name through StyRouter and added to the
 * container. Later selections hide the others and show it, so the fragment instances are kept
 * rather than rebuilt. Every change goes through one transaction: hide all existing fragments, add
 * or show the chosen one, then commit. initView checks the home button after registering the
 * listener, which creates the home fragment at start.
 */
package com.prilevio.vehicleservice.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prilevio.common.base.CoreBaseActivity;
import com.prilevio.common.base.CoreBaseFragment;
import com.prilevio.service.mvp.model.HomeModel;
import com.prilevio.service.mvp.presenter.HomePresenter;
import com.prilevio.vehicleservice.R;

import org.dalviren.ioc.api.core.StyRouter;

/**
 * 描述：行车路线
 */
public class MainActivity extends CoreBaseActivity<HomePresenter, HomeModel> implements
        RadioGroup.OnCheckedChangeListener, CoreBaseFragment.OnBackToFirstListener {

    private RadioGroup mRgMenu;
    private RadioButton mRbUser;
    private RadioButton mRbHome;
    private RadioButton mRbMap;
    /**
     * Null until its tab is first selected; a non-null field marks a fragment that has already
     * been added.
     */
    private CoreBaseFragment mFragmentHome;
    private CoreBaseFragment mFragmentMap;
    private CoreBaseFragment mFragmentUser;

    /**
     * Only fragments already created are hidden, so tabs never opened add nothing to the
     * transaction.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (mFragmentHome != null) transaction.hide(mFragmentHome);

        if (mFragmentMap != null) transaction.hide(mFragmentMap);

        if (mFragmentUser != null) transaction.hide(mFragmentUser);

        EditText editText = new EditText(this);
        editText.addTextChangedListener(new TextWatcher() {
            //在改变之前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //在改变之中
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //在改变之后
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // One transaction per selection, so the hide and show steps are applied together at
        // commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);

        // A fragment not yet created is made once and takes the add path, and an existing one takes
        // the show path.
        switch (id) {
            case R.id.rd_menu_home:
                //首页，没有就加进来
                if (mFragmentHome == null) {
                    // The cast expects the router to return a CoreBaseFragment. A null result is
                    // stored and skipped by addOrShow, so the next selection of this tab tries to
                    // create it again.
                    mFragmentHome = (CoreBaseFragment) StyRouter.newFragment("com.prilevio.service.ui.fragment.HomeFragment");
                    addOrShow(mFragmentHome, transaction, true);
                } else {
                    addOrShow(mFragmentHome, transaction, false);
                }
                break;
            case R.id.rd_menu_map:
                //地图
                if (mFragmentMap == null) {
                    mFragmentMap = (CoreBaseFragment) StyRouter.newFragment("com.prilevio.map.fragment.NaviHomeFragment");
                    addOrShow(mFragmentMap, transaction, true);
                } else {
                    addOrShow(mFragmentMap, transaction, false);
                }
                break;
            case R.id.rd_menu_user:
                //我的
                if (mFragmentUser == null) {
                    mFragmentUser = (CoreBaseFragment) StyRouter.newFragment("com.prilevio.user.ui.fragment.PersonalCenterFragment");
                    addOrShow(mFragmentUser, transaction, true);
                } else {
                    addOrShow(mFragmentUser, transaction, false);
                }
                break;
            // An unknown id leaves every fragment hidden.
            default:
                break;
        }

        transaction.commit();
    }

    /**
     * When isAdd is true, the fragment is added to the container, which also shows it; when false,
     * an already-added fragment is only unhidden.
     */
    private void addOrShow(Fragment fragment, FragmentTransaction transaction, boolean isAdd) {
        if (fragment != null) {
            if (isAdd) {
                transaction.add(R.id.container, fragment);
            } else {
                transaction.show(fragment);
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_road_book;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRgMenu = (RadioGroup) findViewById(R.id.rd_group);
        // The listener is set before setChecked(true), so that this initial check fires
        // onCheckedChanged and loads the home tab.
        mRgMenu.setOnCheckedChangeListener(this);

        mRbHome = (RadioButton) findViewById(R.id.rd_menu_home);
        mRbMap = (RadioButton) findViewById(R.id.rd_menu_map);
        mRbUser = (RadioButton) findViewById(R.id.rd_menu_user);

        mRbHome.setChecked(true);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackToFirstFragment() {
        // When a child fragment asks to return to the first one, this goes straight to the base
        // back handling.
        super.onBackPressedSupport();
    }
}
