/*
 * Holds a notice that a device joined a group: the device id, a nickname and an avatar string each
 * paired with a length byte, and a timestamp. All fields are plain values set and read through
 * accessors. Nothing checks that a length byte matches its string.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 加组通知
 */
public class RespJoinGroupNotifyPacket extends ZCPacket {

    /**
     * 设备ID
     */
    private String deviceId;


    /**
     * 昵称长度
     */
    private byte nickLen;
    /**
     * 昵称
     */
    private String nick;

    /**
     * Length byte for head, stored as given in the same way as nickLen.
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

    public byte getNickLen() {
        return nickLen;
    }

    public String getNick() {
        return nick;
    }

    public long getTime() {
        return time;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNickLen(byte nickLen) {
        this.nickLen = nickLen;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTime(long time) {
        this.time = time;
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
