/*
 * Reads a 4-byte big-endian time from the body and wraps it, without DATE_TS scaling, in a
 * RespDissolveGroupPacket that carries the frame header.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespDissolveGroupPacket;

import java.nio.ByteBuffer;

/**
 * 解散群组回复解析
 *
 */
public class ZCPacketRespDissolveGroupDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket zcPacket, byte[] msg, int idx, int size) throws Exception {
        ByteBuffer bf = ByteBuffer.wrap(msg, idx, size);

        int time = bf.getInt();

        return new RespDissolveGroupPacket(time).setHeader(zcPacket);
    }
}
