/*
 * Holds a capture time in milliseconds and a photo URL, exposed through getters only.
 */
package com.prilevio.service.mvp.bean;

/**
 * 远程拍照的照片：拍摄时间（毫秒）和照片地址
 */
public class RespMonitorPhotoBean {
    private long date;
    private String url;

    public long getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
