/*
 * Reads one type byte from the body into a RespForcedExitPacket and attaches the frame header. An
 * empty body throws BufferUnderflowException, which the base decoder turns into a header-only
 * packet.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespForcedExitPacket;

import java.nio.ByteBuffer;

public class ZCPacketRespForcedExitDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket zcPacket, byte[] msg, int idx, int size) throws Exception {
        ByteBuffer bf = ByteBuffer.wrap(msg, idx, size);

        RespForcedExitPacket respForcedExitPacket = new RespForcedExitPacket();
        byte type = bf.get();
        respForcedExitPacket.setType(type);

        return respForcedExitPacket.setHeader(zcPacket);
    }
}
