/*
 * Decodes a notice that a device changed its profile. It reads a 12-byte GBK device id, a
 * length-prefixed head and then a length-prefixed nick, and attaches the parsed header.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespModifyNotifyPacket;

import java.nio.ByteBuffer;

public class ZCPacketRespModifyNotifyDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket header, byte[] buf, int off,
                           int length) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(buf, off, length);
        RespModifyNotifyPacket packet = new RespModifyNotifyPacket();

        byte id[] = new byte[12];
        buffer.get(id);
        String deviceID = new String(id, "GBK");
        packet.setDeviceId(deviceID);

        // The head comes before the nick here, the reverse of the join notice. It is read only
        // when its length is positive.
        packet.setHeadLen(buffer.get());
        if (packet.getHeadLen() > 0) {
            byte[] n = new byte[packet.getHeadLen()];
            buffer.get(n);
            packet.setHead(new String(n, "GBK"));
        }

        // The nick array is sized directly from the length byte, so a zero length yields an empty
        // string.
        packet.setNickLen(buffer.get());
        byte[] nick = new byte[packet.getNickLen()];
        buffer.get(nick);
        packet.setNick(new String(nick, "GBK"));
        return packet.setHeader(header);
    }
}
