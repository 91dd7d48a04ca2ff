package com.prilevio.vehicleservice.base;

import com.prilevio.common.base.CoreBaseFragment;
import com.prilevio.common.base.CoreBasePresenter;

/**
 * App层Fragment基类
 */
public abstract class BaseAppFragment<P extends CoreBasePresenter, M> extends CoreBaseFragment<P, M> {
}
