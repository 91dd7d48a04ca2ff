package com.prilevio.mileage.packet.req;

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
            setMsgSize(len);
            byte[] basePacket = super.getBytes();
            // The frame is 126, the len-byte packet, a 2-byte CRC and 126, hence len + 4.
            ByteBuffer buffer = ByteBuffer.allocate(len + 4);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put((byte) 126);
            buffer.put(basePacket);
            // 校验和
            int crc16 = CRCUtils.calcCrc16(buffer.array(), 1, len);
            buffer.putShort((short) crc16);
            buffer.put((byte) 126);
            return buffer.array();
        }

    }
}
