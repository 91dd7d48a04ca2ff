/*
 * A concrete presenter whose onStart does nothing, usable where one is required.
 */
package com.prilevio.common.base;

/**
 * 不需要Presenter的页面使用的空Presenter
 */
public class CoreBaseNonePresenter extends CoreBasePresenter<CoreBaseModel, CoreBaseView> {

    @Override
    public void onStart() {
    }
}
