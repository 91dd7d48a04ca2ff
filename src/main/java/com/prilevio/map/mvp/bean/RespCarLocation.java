/*
 * Read-only holder for the car's last coordinates as strings, with getters but no setters.
 */
package com.prilevio.map.mvp.bean;

/**
 * 车辆最后位置（经纬度为字符串，"0"表示没有位置）
 */
public class RespCarLocation {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
