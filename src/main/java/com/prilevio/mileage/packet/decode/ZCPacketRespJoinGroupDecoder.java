/*
 * Decodes a join-group reply into a RespJoinGroupPacket and attaches the parsed header. After a
 * sequence byte and a result byte, the group id, name, coordinates and member list follow, but
 * only when the result is 0. The layout after the result matches the group-info reply except that
 * no 6-byte code is read. Members are built as RespGroupInfoPacket.GroupItem.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespGroupInfoPacket;
import com.prilevio.mileage.packet.resp.RespJoinGroupPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ZCPacketRespJoinGroupDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket header, byte[] buf, int off,
                           int length) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(buf, off, length);
        RespJoinGroupPacket packet = new RespJoinGroupPacket();

        // seq and ret are always the first two bytes. A ret other than 0 returns with only these
        // two fields set.
        packet.setSeq(buffer.get());
        packet.setRet(buffer.get());
        if (packet.getRet() == 0) {
            byte groupIdLen = buffer.get();
            packet.setGroupIdLen(groupIdLen);
            // A zero length skips the id, and the next byte read is then the name length.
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

            // The same coordinate scaling as the group-info reply: the top four bits are masked
            // off and the value is divided by one million, so 116400000 gives 116.4.
            packet.setLatitude((lat & 0x0FFFFFFF) / 1000000.0F);
            packet.setLongitude((lon & 0x0FFFFFFF) / 1000000.0F);

            byte num = buffer.get();
            // A count of zero or less leaves the item list unset rather than empty.
            if (num > 0) {
                List<RespGroupInfoPacket.GroupItem> itemList = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    // Each item takes 12 id bytes, a head length and head, a nick length and nick,
                    // then one status byte, in that order.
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
