/*
 * Notice that members were removed, with a count and the removed device ids.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

import java.util.List;

/**
 * 移出队员通知
 */
public class RespDeleteGroupNotifyPacket extends ZCPacket {

    /**
     * 移出人数
     */
    private byte num;

    /**
     * 被移出的设备ID
     */
    private List<String> deviceList;

    /**
     * num is a signed byte, so a count above 127 reads as negative unless taken as num & 0xFF.
     */
    public byte getNum() {
        return num;
    }

    public void setNum(byte num) {
        this.num = num;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<String> deviceList) {
        this.deviceList = deviceList;
    }
}
