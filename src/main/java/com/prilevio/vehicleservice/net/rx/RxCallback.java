/*
 * Base subscriber that maps RxJava events to onSuccess, onFailed and onFinished, calling
 * onFinished after completion or after any error. A CoreApiException passes on the server's status
 * and may show its message, replaced by a string resource when one matches. Any other error is
 * logged, shows the network error text and reports STATUS_NETWORK_ERROR.
 */
package com.prilevio.vehicleservice.net.rx;

import android.text.TextUtils;
import android.util.Log;

import com.prilevio.common.CoreApp;
import com.prilevio.common.data.net.CoreApiException;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.vehicleservice.res.R;
import com.prilevio.vehicleservice.utils.ToastHelper;

import rx.Subscriber;

/**
 * 请求回调：成功onSuccess，失败onFailed(status)，两者之后都调用onFinished。
 * 失败时提示服务器返回的信息（-2无数据除外），网络错误提示network_error
 */
public abstract class RxCallback<T> extends Subscriber<T> {

    /**
     * 网络或解析错误时传给onFailed的状态
     */
    public static final int STATUS_NETWORK_ERROR = -1;

    public abstract void onSuccess(T t);

    public void onFailed(int status) {
        LogUtil.i("RxCallback", "onFailed status = " + status);
    }

    public void onFinished() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        onFinished();
    }

    @Override
    public void onError(Throwable e) {
        int status = STATUS_NETWORK_ERROR;
        if (e instanceof CoreApiException) {
            status = ((CoreApiException) e).getStatus();
            String msg = ((CoreApiException) e).getResultMsg();
            // A -2 status stays silent, and so does an empty message. When getStringResourceId
            // gives 0, the raw server text is shown; otherwise the resource's text is shown.
            if (status != -2 && !TextUtils.isEmpty(msg)) {
                int resId = ToastHelper.getStringResourceId(msg);
                ToastHelper.showToast(resId != 0 ? CoreApp.getAppResources().getString(resId) : msg);
            }
        } else {
            Log.w("RxCallback", "request error", e);
            ToastHelper.showToast(R.string.network_error);
        }
        // onFailed runs before onFinished in both branches, so a subclass can clear loading state
        // in onFinished whatever the outcome.
        onFailed(status);
        onFinished();
    }
}
