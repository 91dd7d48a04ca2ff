/*
 * Holds a time in milliseconds and a latitude and longitude in degrees as plain mutable fields;
 * each reads 0 until its setter is called.
 */
package com.prilevio.service.mvp.bean;

/**
 * 从照片文件名解析出的拍摄时间（毫秒）和位置（度）
 */
public class ImageInfo {
    private long time;
    private double lat;
    private double lng;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
