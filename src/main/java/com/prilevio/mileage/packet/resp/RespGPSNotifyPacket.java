/*
 * Holds one device's position report: its id, longitude and latitude as floats, and a timestamp.
 * Fields are filled through the setters and read through the getters. No conversion or range check
 * is applied to any value.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * GPS 通知
 */
public class RespGPSNotifyPacket extends ZCPacket {

    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 经度
     */
    private float longitude;
    /**
     * 纬度
     */
    private float latitude;
    /**
     * 时间戳
     */
    private long time;

    public String getDeviceId() {
        return deviceId;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public long getTime() {
        return time;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
