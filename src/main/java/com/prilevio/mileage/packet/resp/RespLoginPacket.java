/*
 * Holds the server's reply to a login, made of a sequence byte and an ack byte. Both are fixed by
 * the constructor, since the class has no setters.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 服务器应答登陆
 */
public class RespLoginPacket extends ZCPacket {

    /**
     * 0-失败 1-成功
     */
    private byte seq;

    private byte ack;

    public RespLoginPacket(byte seq, byte ack) {
        this.seq = seq;
        this.ack = ack;
    }

    /**
     * Overrides the base accessor to return the seq passed to the constructor.
     */
    @Override
    public byte getSeq() {
        return seq;
    }

    public byte getAck() {
        return ack;
    }

    @Override
    public String toString() {
        return "RespLoginPacket{" +
                "seq=" + seq +
                ", ack=" + ack +
                '}';
    }
}
