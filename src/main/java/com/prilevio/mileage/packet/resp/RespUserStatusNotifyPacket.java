/*
 * Decoded notification of one device's online state, holding its device ID and status byte;
 * nothing here checks that status is one of the two documented values.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 用户状态通知
 */
public class RespUserStatusNotifyPacket extends ZCPacket {

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 0-离线 1-在线
     */
    private byte status;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }
}
