/*
 * Builds a join-group request whose body is just the raw bytes of the group code. length() adds
 * getStrSize of the code to the base size, and getBytes frames the header and code with PACKET_ID
 * markers and a CRC. setGroupCode must be called before getBytes.
 */
package com.prilevio.mileage.packet.req;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.utils.CRCUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReqJoinGroupPacket extends ZCPacket {
    private String groupCode;

    public String getGroupCode() {
        return groupCode;
    }

    @Override
    public int length() {
        // No length byte is counted, matching getBytes, which writes the code's bytes with no
        // prefix.
        return super.length() + getStrSize(groupCode);
    }

    public static class Builder extends ZCPacket.Builder {
        private ReqJoinGroupPacket packet;

        public Builder() {
            packet = new ReqJoinGroupPacket();
        }

        /**
         * This setter returns void, so it is called on its own rather than chained.
         */
        public void setGroupCode(String groupCode) {
            packet.groupCode = groupCode;
        }

        @Override
        public byte[] getBytes() {
            int len = packet.length();
            setMsgSize(len);
            byte[] basePacket = super.getBytes();
            ByteBuffer buffer = ByteBuffer.allocate(len + 4);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put(ZCPacketConst.PACKET_ID);
            buffer.put(basePacket);
            // The code is encoded in the platform default charset with no length prefix.
            buffer.put(packet.groupCode.getBytes());
            // 校验和
            int crc16 = CRCUtils.calcCrc16(buffer.array(), 1, len);
            buffer.putShort((short) crc16);
            buffer.put(ZCPacketConst.PACKET_ID);
            return buffer.array();
        }

    }
}
