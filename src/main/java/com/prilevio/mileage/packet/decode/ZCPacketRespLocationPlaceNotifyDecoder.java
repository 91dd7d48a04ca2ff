/*
 * Decodes a place notice that carries only a latitude and a longitude, each a big-endian 4-byte
 * integer in that order, and attaches the parsed header.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespLocationPlaceNotifyPacket;

import java.nio.ByteBuffer;

public class ZCPacketRespLocationPlaceNotifyDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket header, byte[] buf, int off,
                           int length) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(buf, off, length);
        RespLocationPlaceNotifyPacket packet = new RespLocationPlaceNotifyPacket();
        int lat = buffer.getInt();
        int lon = buffer.getInt();

        // Masking clears the top four bits before scaling by one million: a raw 22500000 gives
        // 22.5 degrees.
        packet.setLatitude((lat & 0x0FFFFFFF) / 1000000.0F);
        packet.setLongitude((lon & 0x0FFFFFFF) / 1000000.0F);
        return packet.setHeader(header);
    }
}
