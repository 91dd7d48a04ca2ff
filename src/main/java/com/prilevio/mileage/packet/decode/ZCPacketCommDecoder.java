/*
 * Decodes a general reply body of 4 bytes (a sequence byte, a 2-byte type and a result byte) into
 * a RespCommPacket with the frame header attached. The body's sequence and type are separate from
 * the header's own.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespCommPacket;

import java.nio.ByteBuffer;

/**
 * 通用回复
 *
 */
public class ZCPacketCommDecoder implements ZCPacketDecoder {

    @Override
    public ZCPacket decode(ZCPacket header, byte[] msg, int idx, int length) throws Exception {
        ByteBuffer bf = ByteBuffer.wrap(msg, idx, length);
        RespCommPacket packet = new RespCommPacket();
        byte seq = bf.get();
        packet.setSeq(seq);
        short type = bf.getShort();
        packet.setType(type);
        byte ret = bf.get();

        packet.setRet(ret);
        return packet.setHeader(header);

    }
}
