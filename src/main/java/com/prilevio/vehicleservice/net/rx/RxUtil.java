/*
 * Two reusable Observable transformers for API calls: one unwraps the HttpResponse envelope, and
 * the other runs the work on the io scheduler and delivers results on the Android main thread.
 */
package com.prilevio.vehicleservice.net.rx;

import com.prilevio.common.data.net.CoreApiException;
import com.prilevio.vehicleservice.net.model.HttpResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtil {

    /**
     * 拆开HttpResponse：status为0时发出data，否则抛出CoreApiException(status, resultMsg)
     */
    public static <T> Observable.Transformer<HttpResponse<T>, T> handleResult() {
        // A status-0 reply becomes its data. Any other status, -2 included, becomes a
        // CoreApiException error, so RxCallback.onError sees the server's status and message.
        return observable -> observable.flatMap(response -> response.getStatus() == 0
                ? Observable.just(response.getData())
                : Observable.<T>error(new CoreApiException(response.getStatus(), response.getResultMsg())));
    }

    /**
     * io线程请求，主线程回调。返回原始类型：调用处有的在handleResult之前、有的在之后使用，
     * 也有的给出了显式类型参数
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> Observable.Transformer rxSchedulerHelper() {
        // The raw cast is what lets one transformer fit any element type, on either side of
        // handleResult.
        return observable -> ((Observable) observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
