/*
 * Builds the request that asks for the positions of a set of device ids and turns it into a framed
 * byte array. Builder.setIds must be called before getBytes, because length() and the body both
 * read the array. getBytes writes the header, a one-byte count, the ids back to back, then a CRC16
 * and the closing packet id.
 */
package com.prilevio.mileage.packet.req;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.utils.CRCUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 获取定位信息
 */
public class ReqQueryGPSPacket extends ZCPacket {

    private String[] ids;

    public int getNum() {
        return ids.length;
    }

    public String[] getIds() {
        return ids;
    }

    @Override
    public int length() {
        // The extra 1 is the count byte in front of the ids.
        return super.length() + getStrSize(ids) + 1;
    }

    public static class Builder extends ZCPacket.Builder {

        private ReqQueryGPSPacket packet;

        public Builder() {
            packet = new ReqQueryGPSPacket();
        }

        public Builder setIds(String[] ids) {
            packet.ids = ids;
            return this;
        }

        @Override
        public byte[] getBytes() {
            int length = packet.length();
            setMsgSize(length);
            byte[] headBytes = super.getBytes();

            ByteBuffer buffer = ByteBuffer.allocate(length + 4);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put(ZCPacketConst.PACKET_ID);
            buffer.put(headBytes);
            // The count is cast to a byte. The ids follow with no length prefix or separator,
            // encoded in the platform default charset.
            buffer.put((byte) packet.ids.length);
            for (String id : packet.ids) {
                buffer.put(id.getBytes());
            }
            short crc16 = (short) CRCUtils.calcCrc16(buffer.array(), 1, length);
            buffer.putShort(crc16);
            buffer.put(ZCPacketConst.PACKET_ID);

            return buffer.array();
        }
    }

}
