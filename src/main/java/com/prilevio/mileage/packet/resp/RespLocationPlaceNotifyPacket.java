/*
 * Notice of the group destination as a float latitude and longitude.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 目的地通知
 */
public class RespLocationPlaceNotifyPacket extends ZCPacket {

    /**
     * 纬度
     */
    private float latitude;

    /**
     * 经度
     */
    private float longitude;

    /**
     * Both coordinates are floats that default to 0 until set, so an unset packet reads as 0,0.
     */
    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
}
