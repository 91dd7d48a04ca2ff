/*
 * Decodes a notice that a device joined a group. It reads a 12-byte GBK device id, a
 * length-prefixed nick, a length-prefixed head and a 4-byte time in that order, then attaches the
 * parsed header.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespJoinGroupNotifyPacket;

import java.nio.ByteBuffer;

public class ZCPacketRespJoinGroupNotifyDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket header, byte[] buf, int off,
                           int length) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(buf, off, length);
        RespJoinGroupNotifyPacket packet = new RespJoinGroupNotifyPacket();

        byte id[] = new byte[12];
        buffer.get(id);
        String deviceID = new String(id, "GBK");
        packet.setDeviceId(deviceID);

        byte len = buffer.get();
        packet.setNickLen(len);

        // Here the nick comes before the head, the reverse of the order in the modify notice.
        byte[] nick = new byte[packet.getNickLen()];
        buffer.get(nick);
        packet.setNick(new String(nick, "GBK"));

        packet.setHeadLen(buffer.get());
        // The head is read only for a positive length and otherwise stays unset.
        if (packet.getHeadLen() > 0) {
            byte[] n = new byte[packet.getHeadLen()];
            buffer.get(n);
            packet.setHead(new String(n, "GBK"));
        }

        int time = buffer.getInt();
        // The seconds are multiplied by a long literal, so the product is computed in long and
        // cannot overflow int: 1700000000 becomes 1700000000000 milliseconds.
        packet.setTime(time * 1000L);
        return packet.setHeader(header);
    }
}
