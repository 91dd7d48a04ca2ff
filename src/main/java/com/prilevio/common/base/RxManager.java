/*
 * Collects subscriptions so they can be cancelled together.
 */
package com.prilevio.common.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理Presenter的订阅，页面销毁时统一取消
 */
public class RxManager {

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void clear() {
        // clear unsubscribes everything but leaves the composite usable, so later add calls still
        // work.
        mSubscriptions.clear();
    }
}
