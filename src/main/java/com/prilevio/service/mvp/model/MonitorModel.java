/*
 * Wraps the monitoring endpoints: remote photo capture, fetching photo URLs, car statistics and
 * remaining count. Each of these builds an IMonitorService proxy through RxService and applies
 * RxUtil's scheduler and result transformers. downloadImage is the exception. It builds its own
 * Retrofit client so that a per-download ProgressInterceptor can report progress to the given
 * listener, and it returns the raw ResponseBody.
 */
package com.prilevio.service.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.common.data.net.interceptor.ProgressInterceptor;
import com.prilevio.common.data.net.listener.OnProgressListener;
import com.prilevio.service.api.IMonitorService;
import com.prilevio.service.mvp.bean.RespMonitorDataBean;
import com.prilevio.service.mvp.bean.RespMonitorPhotoBean;
import com.prilevio.service.mvp.bean.ViolationBean;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

public class MonitorModel implements ServiceContract.MonitorModel {
    @NotNull
    @Override
    public Observable<List<ViolationBean>> getLastImage() {
        return null;
    }

    @NotNull
    @Override
    public Observable<Object> takePhoto(int takeCamera, int photoQuality,
                                        int takeCount, int takeInterval) {
        // All four capture settings go through unchanged, and their ranges are left to the server.
        return RxService.createApi(IMonitorService.class)
                .takePhoto("v1", takeCamera, photoQuality, takeCount,
                        takeInterval)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<List<RespMonitorPhotoBean>> getPhotoUrls(int photoCount) {
        return RxService.createApi(IMonitorService.class)
                .getPhotoUrls("v1", photoCount)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<ResponseBody> downloadImage(String path, OnProgressListener listener) {
        // A new client is built per download so that each listener gets its own interceptor.
        // Failed connections are retried, and the connect timeout is 20 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor(listener))
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(JumpApplication.getInstance().setBaseUrl() + "/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // No converter factory and no RxUtil transformers are applied. The body comes back
        // unparsed, and the subscriber chooses the threads. With the default
        // RxJavaCallAdapterFactory, the request runs on the subscribing thread.
        return retrofit.create(IMonitorService.class).downloadPhoto(path);
    }

    @NotNull
    @Override
    public Observable<RespMonitorDataBean> getCarCountInfo(String sn, String ownerVIN) {
        return RxService.createApi(IMonitorService.class)
                .getCarCountInfo("v1", sn, ownerVIN)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @NotNull
    @Override
    public Observable<Map<String, Integer>> getRemainCount() {
        // The result is a map from string keys to integer counts, passed through as the server
        // returns it.
        return RxService.createApi(IMonitorService.class)
                .getRemainCount("v1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
