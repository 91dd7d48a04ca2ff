/*
 * Wraps each response body so reading it reports cumulative bytes and total length to the
 * listener, on whatever thread consumes the body.
 */
package com.prilevio.common.data.net.interceptor;

import com.prilevio.common.data.net.listener.OnProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载进度拦截器：读响应体时把已读字节数和总长度报给监听器，读完时回调onComplete
 */
public class ProgressInterceptor implements Interceptor {
    private final OnProgressListener listener;

    public ProgressInterceptor(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The original status and headers are kept; only the body is swapped.
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final OnProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, OnProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so every caller of source() shares the same running byte
            // count.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        // Example: with contentLength 17384, reads of 8192, 8192 and 1000 then end
                        // of stream report 8192, 16384 and 17384 as not done, then 17384 as done,
                        // followed by onComplete. The total is -1 when the length is unknown.
                        long n = super.read(sink, byteCount);
                        // Each read that returns -1 counts as done and calls onComplete.
                        boolean done = n == -1;
                        read += done ? 0 : n;
                        listener.onUpdate(read, body.contentLength(), done);
                        if (done)
                            listener.onComplete();
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
