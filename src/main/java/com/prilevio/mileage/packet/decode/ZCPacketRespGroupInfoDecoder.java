/*
 * Decodes a group-info reply body into a RespGroupInfoPacket and attaches the header that was
 * already parsed. One ByteBuffer is read strictly in wire order: a flag byte, then, only when the
 * flag is 1, a 6-byte code, a length-prefixed group id and name, latitude, longitude and a counted
 * member list. Strings are decoded as GBK and the 4-byte coordinates as big-endian, the ByteBuffer
 * default.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespGroupInfoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ZCPacketRespGroupInfoDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket header, byte[] buf, int off,
                           int length) throws Exception {
        // wrap starts the position at off and sets the limit at off + length, so a body shorter
        // than the fields read raises BufferUnderflowException.
        ByteBuffer buffer = ByteBuffer.wrap(buf, off, length);
        RespGroupInfoPacket packet = new RespGroupInfoPacket();
        packet.setFlag(buffer.get());
        // Any other flag value returns right after the flag byte, with every other field left at
        // its default.
        if (packet.getFlag() == 1) {
            byte code[] = new byte[6];
            buffer.get(code);
            packet.setCode(new String(code, "GBK"));
            byte groupIdLen = buffer.get();
            packet.setGroupIdLen(groupIdLen);
            // Only a positive length reads bytes, and zero leaves the id unset. The length byte is
            // signed, so only 1 to 127 count as positive.
            if (groupIdLen > 0) {
                byte[] groupId = new byte[groupIdLen];
                buffer.get(groupId);
                packet.setGroupId(new String(groupId, "GBK"));
            }
            byte groupNameLen = buffer.get();
            packet.setGroupNameLen(groupNameLen);
            if (groupNameLen > 0) {
                byte[] groupName = new byte[groupNameLen];
                buffer.get(groupName);
                packet.setGroupName(new String(groupName, "GBK"));
            }

            int lat = buffer.getInt();
            int lon = buffer.getInt();

            // The top four bits are cleared and the rest is read as millionths of a degree: a raw
            // 31230000 gives 31.23.
            packet.setLatitude((lat & 0x0FFFFFFF) / 1000000.0F);
            packet.setLongitude((lon & 0x0FFFFFFF) / 1000000.0F);

            byte num = buffer.get();
            // Each member is a fixed 12-byte device id, a length-prefixed head string, a
            // length-prefixed nick and a status byte. With a count of zero or less, setItems is
            // never called.
            if (num > 0) {
                List<RespGroupInfoPacket.GroupItem> itemList = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    RespGroupInfoPacket.GroupItem item = new RespGroupInfoPacket.GroupItem();

                    byte id[] = new byte[12];
                    buffer.get(id);
                    String deviceID = new String(id, "GBK");
                    item.setDeviceId(deviceID);

                    item.setHeadLen(buffer.get());
                    if (item.getHeadLen() > 0) {
                        byte[] n = new byte[item.getHeadLen()];
                        buffer.get(n);
                        item.setHead(new String(n, "GBK"));
                    }

                    byte len = buffer.get();
                    if (len > 0) {
                        byte[] nick = new byte[len];
                        buffer.get(nick);
                        item.setNick(new String(nick, "GBK"));
                    }

                    item.setStatus(buffer.get());

                    itemList.add(item);
                }
                packet.setItems(itemList);
            }
        }
        return packet.setHeader(header);
    }
}
