/*
 * Decodes a status-change notice made of a 12-byte GBK device id and one status byte, then
 * attaches the parsed header.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespUserStatusNotifyPacket;

import java.nio.ByteBuffer;

public class ZCPacketRespUserStatusNotifyDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket header, byte[] buf, int off,
                           int length) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(buf, off, length);
        RespUserStatusNotifyPacket packet = new RespUserStatusNotifyPacket();

        byte id[] = new byte[12];
        buffer.get(id);
        String deviceID = new String(id, "GBK");
        packet.setDeviceId(deviceID);
        // The status byte is stored as read, with no range check.
        packet.setStatus(buffer.get());
        return packet.setHeader(header);
    }
}
