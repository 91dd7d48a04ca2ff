/*
 * Decodes a notice that a device left a group. It reads a 12-byte GBK device id followed by a
 * 4-byte time in seconds, and attaches the parsed header.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespQuitGroupNotifyPacket;

import java.nio.ByteBuffer;

public class ZCPacketRespQuitGroupNotifyDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket header, byte[] buf, int off,
                           int length) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(buf, off, length);
        RespQuitGroupNotifyPacket packet = new RespQuitGroupNotifyPacket();

        byte id[] = new byte[12];
        buffer.get(id);
        String deviceID = new String(id, "GBK");
        packet.setDeviceId(deviceID);

        int time = buffer.getInt();
        // Multiplying by 1000L widens to long before the multiply, so the seconds are turned into
        // milliseconds without int overflow.
        packet.setTime(time * 1000L);
        return packet.setHeader(header);
    }
}
