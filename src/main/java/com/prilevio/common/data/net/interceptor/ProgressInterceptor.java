package com.prilevio.common.data.net.interceptor;

import com.prilevio.common.data.net.listener.OnProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载进度拦截器
 */
public class ProgressInterceptor implements Interceptor {
    private final OnProgressListener listener;

    public ProgressInterceptor(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
