/*
 * Base activity that fixes the start-up order: store the context, inflate getLayoutId(), register
 * with AppManager, build the presenter and model from the subclass's type arguments, attach them
 * (which runs the presenter's onStart), then call initView and initData. Teardown closes the
 * loading dialog, detaches the presenter so its subscriptions are cleared, and unregisters. It
 * implements CoreBaseView with toasts and one reusable ProgressDialog, and routes the back key
 * through visible CoreBaseFragments first.
 */
package com.prilevio.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.prilevio.common.AppManager;
import com.prilevio.vehicleservice.utils.ToastHelper;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity基类：布局、按泛型参数创建Presenter和Model、attachVM，然后initView、initData
 */
public abstract class CoreBaseActivity<P extends CoreBasePresenter, M> extends AppCompatActivity
        implements CoreBaseView {

    protected String TAG = getClass().getSimpleName();
    public P mPresenter;
    protected M mModel;
    protected Context mContext;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HonorRankActivity在getLayoutId中通过mContext读SharedPreferences
        mContext = this;
        setContentView(getLayoutId());
        AppManager.getAppManager().addActivity(this);
        mPresenter = newTypeArgument(getClass(), 0);
        mModel = newTypeArgument(getClass(), 1);
        // The presenter may resolve to null (interface, abstract class, type variable), so
        // attaching is skipped; the model can be null even when the presenter is not. The
        // presenter's onStart runs here, before initView.
        if (mPresenter != null)
            mPresenter.attachVM(this, mModel);
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog so it does not outlive the activity's window.
        dismissLoading();
        if (mPresenter != null)
            mPresenter.detachVM();
        AppManager.getAppManager().removeActivity(this);
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    /**
     * 按子类声明的泛型参数创建实例；参数是接口、抽象类或类型变量时返回null
     */
    @SuppressWarnings("unchecked")
    static <T> T newTypeArgument(Class<?> cls, int index) {
        // Walks up from cls and uses the first superclass declared with type arguments, whatever
        // class that is, so it must have an argument at index. Example: for X extends
        // CoreBaseNoneActivity, X's superclass carries no arguments but CoreBaseNoneActivity's
        // does, so index 0 gives a new CoreBaseNonePresenter and index 1 gives null because
        // CoreBaseModel is an interface.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
                // A generic argument such as Foo<Bar> is reduced to its raw class Foo.
                if (arg instanceof ParameterizedType)
                    arg = ((ParameterizedType) arg).getRawType();
                if (!(arg instanceof Class)
                        || ((Class<?>) arg).isInterface()
                        || Modifier.isAbstract(((Class<?>) arg).getModifiers()))
                    return null;
                try {
                    // Needs an accessible no-argument constructor; reflection failures are
                    // rethrown unchecked, so they abort onCreate.
                    return (T) ((Class<?>) arg).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return null;
    }

    public void setToolBar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The navigation arrow goes straight to onBackPressedSupport, skipping the fragment
        // dispatch in onBackPressed.
        toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
    }

    public void setToolBar(Toolbar toolbar, @StringRes int title) {
        setToolBar(toolbar, getString(title));
    }

    /**
     * 返回键先交给可见的Fragment处理，未处理时走onBackPressedSupport
     */
    @Override
    public void onBackPressed() {
        // Stops at the first visible CoreBaseFragment that reports the key handled, which happens
        // whenever its host implements OnBackToFirstListener.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CoreBaseFragment && fragment.isVisible()
                    && ((CoreBaseFragment) fragment).onBackPressedSupport())
                return;
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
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
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // The message is updated even if the dialog is already showing; showing is skipped while
        // the activity is finishing.
        mLoadingDialog.setMessage(msg);
        if (!isFinishing() && !mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }
}
