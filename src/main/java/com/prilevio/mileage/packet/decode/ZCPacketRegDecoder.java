/*
 * Decodes a register reply from its first two body bytes and attaches the frame header. Java
 * evaluates the constructor arguments left to right, so the bytes reach RespLoginPacket in wire
 * order.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespLoginPacket;

import java.nio.ByteBuffer;

public class ZCPacketRegDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket zcPacket, byte[] msg, int idx, int size) throws Exception {
        ByteBuffer bf = ByteBuffer.wrap(msg, idx, size);
        RespLoginPacket loginPacket = new RespLoginPacket(bf.get(), bf.get());

        return loginPacket.setHeader(zcPacket);
    }
}
