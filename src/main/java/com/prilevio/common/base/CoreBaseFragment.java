/*
 * Base fragment mirroring CoreBaseActivity but tied to the view lifecycle: the context and
 * optional host back listener are taken in onAttach, the presenter and model are built and
 * attached in onCreateView, initUI and initData run in onViewCreated, and the presenter is
 * detached in onDestroyView. Because creation happens per view, a fragment whose view is rebuilt
 * gets fresh presenter and model instances each time.
 */
package com.prilevio.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prilevio.vehicleservice.utils.ToastHelper;

/**
 * Fragment基类：onAttach之后取布局、按泛型参数创建Presenter和Model，然后initUI、initData
 */
public abstract class CoreBaseFragment<P extends CoreBasePresenter, M> extends Fragment
        implements CoreBaseView {

    /**
     * Implemented by a host activity that wants the back key routed to it from its fragments.
     */
    public interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }

    protected String TAG = getClass().getSimpleName();
    public P mPresenter;
    protected M mModel;
    protected Context mContext;
    private OnBackToFirstListener mBackToFirstListener;
    private ProgressDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host becomes the back listener only if it implements the interface; otherwise back
        // presses fall through to the activity.
        if (context instanceof OnBackToFirstListener)
            mBackToFirstListener = (OnBackToFirstListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Types are resolved by CoreBaseActivity.newTypeArgument, so a null presenter skips
        // attaching; onStart runs before initUI.
        mPresenter = CoreBaseActivity.newTypeArgument(getClass(), 0);
        mModel = CoreBaseActivity.newTypeArgument(getClass(), 1);
        if (mPresenter != null)
            mPresenter.attachVM(this, mModel);
        return view;
    }

    /**
     * initUI在视图创建之后调用，这时getView()已可用（HomeFragment在initUI中用getView()）
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the loading dialog together with the view it was shown for.
        dismissLoading();
        if (mPresenter != null)
            mPresenter.detachVM();
    }

    public abstract int getLayoutId();

    public abstract void initUI(View view, Bundle savedInstanceState);

    /**
     * Optional hook; unlike initUI it has a do-nothing default.
     */
    public void initData() {
    }

    /**
     * 返回键：交给宿主的OnBackToFirstListener，返回true表示已处理
     */
    public boolean onBackPressedSupport() {
        // Any fragment with such a host claims the back key, so the activity's own back handling
        // is skipped.
        if (mBackToFirstListener != null) {
            mBackToFirstListener.onBackToFirstFragment();
            return true;
        }
        return false;
    }

    public void setToolBar(Toolbar toolbar, String title) {
        // Only sets the toolbar's title; unlike the activity version it does not install the
        // toolbar as the action bar.
        toolbar.setTitle(title);
    }

    public void showToast(@StringRes int resId) {
        // getString needs the fragment to be attached to a context.
        showToast(getString(resId));
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCustomToast(String msg, int imgRes) {
        ToastHelper.showCustomToast(msg, imgRes);
    }

    @Override
    public void showCustomToast(String msg) {
        ToastHelper.showCustomToast(msg);
    }

    @Override
    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mContext);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }
}
