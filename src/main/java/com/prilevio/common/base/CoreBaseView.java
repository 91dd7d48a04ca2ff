/*
 * Callbacks a presenter uses to drive its screen, implemented by both the base activity and the
 * base fragment.
 */
package com.prilevio.common.base;

/**
 * View层公共接口：提示、空页面和加载框
 */
public interface CoreBaseView {

    void showError(String msg);

    void showEmpty();

    void showToast(String msg);

    void showCustomToast(String msg, int imgRes);

    void showCustomToast(String msg);

    void showLoading(String msg);

    void dismissLoading();
}
