/*
 * Receives bytes read so far, total length and an end-of-stream flag, then completion.
 */
package com.prilevio.common.data.net.listener;

/**
 * 下载进度回调
 */
public interface OnProgressListener {
    void onUpdate(long read, long count, boolean done);

    void onComplete();
}
