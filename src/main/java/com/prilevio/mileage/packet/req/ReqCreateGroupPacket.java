/*
 * Builds a create-group request whose body is one length byte followed by the group name bytes.
 * length() adds these bytes to the base size. The builder's getBytes uses that total to size the
 * frame, writes the header, body, CRC and closing PACKET_ID, and needs setGroupName called first.
 */
package com.prilevio.mileage.packet.req;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.utils.CRCUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReqCreateGroupPacket extends ZCPacket {
    /**
     * Holds the byte count of groupName in the default charset, stored as a byte.
     */
    private byte groupNameLen;
    private String groupName;

    public byte getGroupNameLen() {
        return groupNameLen;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public int length() {
        // Adds the name bytes plus one for the length byte written before them. The length byte
        // is read unsigned, so names of 128 to 255 bytes count in full.
        return super.length() + (groupNameLen & 0xFF) + 1;
    }

    public static class Builder extends ZCPacket.Builder {
        private ReqCreateGroupPacket packet;

        public Builder() {
            packet = new ReqCreateGroupPacket();
        }

        public Builder setGroupName(String groupName) {
            packet.groupName = groupName;
            // The length is the name's byte count in the platform default charset, cast to byte.
            // getBytes encodes with the same charset, so the prefix matches the bytes written. For
            // example, "ab" gives 2.
            packet.groupNameLen = (byte) groupName.getBytes().length;
            return this;
        }

        @Override
        public byte[] getBytes() {
            int len = packet.length();
            setMsgSize(len);
            byte[] basePacket = super.getBytes();
            // len + 4 holds PACKET_ID, the header, the length byte and name, the 2-byte CRC and
            // the closing PACKET_ID.
            ByteBuffer buffer = ByteBuffer.allocate(len + 4);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put(ZCPacketConst.PACKET_ID);
            buffer.put(basePacket);
            // The length byte is written before the name so a reader knows how many name bytes
            // follow.
            buffer.put(packet.groupNameLen);
            buffer.put(packet.groupName.getBytes());
            // 校验和
            int crc16 = CRCUtils.calcCrc16(buffer.array(), 1, len);
            buffer.putShort((short) crc16);
            buffer.put(ZCPacketConst.PACKET_ID);
            return buffer.array();
        }
    }
}
