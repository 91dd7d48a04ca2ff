package com.prilevio.vehicleservice.base;

import com.prilevio.common.base.CoreBaseActivity;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.common.widget.common.AbsEmptyView;

/**
 * App层Activity基类
 */
public abstract class BaseAppActivity<P extends CoreBasePresenter, M> extends CoreBaseActivity<P, M> {

    /**
     * 列表页的空页面，由子类赋值
     */
    protected AbsEmptyView mEmptyView;
}
