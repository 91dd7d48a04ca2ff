/*
 * Holds a notice that a device changed its profile: the device id, a change status, a nickname and
 * an avatar string each with a length byte, and a timestamp. Values are set and read through plain
 * accessors. Nothing ties the status to which strings are present, and nothing checks the lengths
 * against the strings.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 修改通知
 */
public class RespModifyNotifyPacket extends ZCPacket {

    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 修改状态：0-不变，1-头像有变化，2-昵称有变化, 3-都有变化
     */
    private byte headStatus;
    /**
     * 昵称长度
     */
    private byte nickLen;
    /**
     * 昵称
     */
    private String nick;

    /**
     * Avatar length byte, stored as given alongside head.
     */
    private byte headLen;

    private String head;

    /**
     * 时间戳
     */
    private long time;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public byte getHeadStatus() {
        return headStatus;
    }

    /**
     * The status is stored as given, with no check that it falls within the documented values 0 to
     * 3.
     */
    public void setHeadStatus(byte headStatus) {
        this.headStatus = headStatus;
    }

    public byte getNickLen() {
        return nickLen;
    }

    public void setNickLen(byte nickLen) {
        this.nickLen = nickLen;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public byte getHeadLen() {
        return headLen;
    }

    public void setHeadLen(byte headLen) {
        this.headLen = headLen;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
