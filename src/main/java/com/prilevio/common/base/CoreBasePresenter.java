/*
 * Holds the view and model handed in by attachVM, then calls onStart, so both are set when onStart
 * runs. detachVM marks the presenter destroyed and cancels every subscription added to mRxManager.
 */
package com.prilevio.common.base;

/**
 * Presenter基类：attachVM传入View和Model后调用onStart
 * （不声明onDestroy，各契约自行声明；释放订阅用detachVM）
 */
public abstract class CoreBasePresenter<M, V> {

    protected String TAG = getClass().getSimpleName();
    protected M mModel;
    protected V mView;
    protected RxManager mRxManager = new RxManager();
    protected boolean isDestroy;

    public void attachVM(V view, M model) {
        this.mView = view;
        this.mModel = model;
        onStart();
    }

    public void detachVM() {
        isDestroy = true;
        mRxManager.clear();
    }

    public abstract void onStart();
}
