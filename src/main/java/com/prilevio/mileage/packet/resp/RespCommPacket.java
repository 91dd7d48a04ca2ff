/*
 * Generic reply carrying the message type it answers and a one-byte result, on top of what
 * ZCPacket holds.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 通用回复：请求的流水号、类型和结果（0成功）
 */
public class RespCommPacket extends ZCPacket {

    /**
     * 请求的消息类型
     */
    private short type;

    /**
     * 结果 0-成功
     */
    private byte ret;

    /**
     * type is a signed short, so values above 32767 read as negative unless masked with 0xFFFF.
     */
    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public byte getRet() {
        return ret;
    }

    public void setRet(byte ret) {
        this.ret = ret;
    }
}
