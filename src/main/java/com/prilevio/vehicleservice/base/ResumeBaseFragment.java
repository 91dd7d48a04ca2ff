/*
 * Merges lifecycle and show/hide changes into one pair of hooks. onCustomResume runs when the
 * fragment becomes both resumed and shown, and onCustomPause when it stops being either. Hiding or
 * showing while paused triggers nothing.
 */
package com.prilevio.vehicleservice.base;

import com.prilevio.common.base.CoreBasePresenter;

/**
 * show/hide切换的Fragment：可见时回调onCustomResume，不可见时回调onCustomPause
 */
public abstract class ResumeBaseFragment<P extends CoreBasePresenter, M> extends BaseAppFragment<P, M> {

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden())
            onCustomResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden())
            onCustomPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed())
            return;
        if (hidden)
            onCustomPause();
        else
            onCustomResume();
    }

    public void onCustomResume() {
    }

    public void onCustomPause() {
    }
}
