/*
 * Base for plain screens: its type arguments yield an empty presenter and a null model, and
 * initView and initData do nothing.
 */
package com.prilevio.common.base;

import android.os.Bundle;

/**
 * 不需要Presenter和Model的Activity基类
 */
public abstract class CoreBaseNoneActivity extends CoreBaseActivity<CoreBaseNonePresenter, CoreBaseModel> {

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }
}
