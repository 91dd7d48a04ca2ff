/*
 * Holds a notice that a device left a group, with its device id and a timestamp, filled and read
 * through plain setters and getters.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 退组通知
 */
public class RespQuitGroupNotifyPacket extends ZCPacket {

    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 时间戳
     */
    private long time;

    public String getDeviceId() {
        return deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
