/*
 * Builds a delete-group request whose body is a count byte followed by each id's bytes written
 * back to back. length() adds getStrSize of the ids plus the count byte to the base size. getBytes
 * sizes the frame from that total, so setIds must be called before either method.
 */
package com.prilevio.mileage.packet.req;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.utils.CRCUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReqDeleteGroupPacket extends ZCPacket {

    private String[] ids;

    /**
     * Reports the number of ids held, which is the same value getBytes writes as the count byte.
     */
    public int getNum() {
        return ids.length;
    }

    public String[] getIds() {
        return ids;
    }

    @Override
    public int length() {
        // The extra 1 is for the count byte that getBytes writes before the ids.
        return super.length() + getStrSize(ids) + 1;
    }

    public static class Builder extends ZCPacket.Builder {
        private ReqDeleteGroupPacket packet;

        public Builder() {
            packet = new ReqDeleteGroupPacket();
        }

        public Builder setIds(String[] ids) {
            packet.ids = ids;
            return this;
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
            // The count is cast to a byte. The ids follow with no separator and no per-id length,
            // so a reader must know each id's width.
            buffer.put((byte) packet.ids.length);
            for (String id : packet.ids) {
                buffer.put(id.getBytes());
            }
            // 校验和
            int crc16 = CRCUtils.calcCrc16(buffer.array(), 1, len);
            buffer.putShort((short) crc16);
            buffer.put(ZCPacketConst.PACKET_ID);
            return buffer.array();
        }

    }
}
