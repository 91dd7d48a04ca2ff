/*
 * Frames a request that has no body beyond the common ZCPacket header. The builder measures the
 * packet, records that size, takes the header bytes from the base builder and wraps them in
 * PACKET_ID markers with a 16-bit CRC.
 */
package com.prilevio.mileage.packet.req;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.utils.CRCUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReqBaseGroupPacket extends ZCPacket {

    public static class Builder extends ZCPacket.Builder {
        private ReqBaseGroupPacket packet;

        public Builder() {
            packet = new ReqBaseGroupPacket();
        }

        @Override
        public byte[] getBytes() {
            int len = packet.length();
            // The size is recorded with setMsgSize before super.getBytes() is called, so it must
            // come first.
            setMsgSize(len);
            byte[] basePacket = super.getBytes();
            // The frame is PACKET_ID, the len-byte packet, a 2-byte CRC and PACKET_ID, hence len + 4.
            ByteBuffer buffer = ByteBuffer.allocate(len + 4);
            // Big-endian order sets how the CRC short is laid out: high byte first.
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put(ZCPacketConst.PACKET_ID);
            buffer.put(basePacket);
            // 校验和
            int crc16 = CRCUtils.calcCrc16(buffer.array(), 1, len);
            // Only the low 16 bits of the CRC are kept, and they are placed just before the
            // closing PACKET_ID.
            buffer.putShort((short) crc16);
            buffer.put(ZCPacketConst.PACKET_ID);
            return buffer.array();
        }

    }
}
