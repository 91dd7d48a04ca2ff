/*
 * Builds a place request whose body is latitude then longitude, each a 4-byte scaled integer.
 * length() adds 8 to the base size, and getBytes frames the header and coordinates with PACKET_ID
 * markers and a CRC, so both setters should be called before getBytes.
 */
package com.prilevio.mileage.packet.req;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.utils.CRCUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReqLocationPlacePacket extends ZCPacket {
    private float longitude;
    private float latitude;

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    @Override
    public int length() {
        // 8 is the two 4-byte coordinate fields.
        return super.length() + 8;
    }

    public static class Builder extends ZCPacket.Builder {
        private ReqLocationPlacePacket packet;

        public Builder() {
            packet = new ReqLocationPlacePacket();
        }

        public Builder setLongitude(float longitude) {
            packet.longitude = longitude;
            return this;
        }

        public Builder setLatitude(float latitude) {
            packet.latitude = latitude;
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

            // Latitude goes first here. Degrees are scaled to millionths and truncated toward
            // zero, and positive values keep their low 28 bits: 39.9 becomes about 39900000.
            int lat = (int) (packet.latitude * 1000000f);
            if (lat > 0) {
                lat = lat & 0x0FFFFFFF;
            } else {
                // Zero or negative values keep their low 29 bits in two's complement, so -1 is
                // written as 0x1FFFFFFF.
                lat = (lat & 0x1FFFFFFF);
            }
            buffer.putInt(lat);
            // Longitude follows with the same scaling and masking as latitude.
            int lng = (int) (packet.longitude * 1000000f);
            if (lng > 0) {
                lng = lng & 0x0FFFFFFF;
            } else {
                lng = (lng & 0x1FFFFFFF);
            }
            buffer.putInt(lng);

            // 校验和
            int crc16 = CRCUtils.calcCrc16(buffer.array(), 1, len);
            buffer.putShort((short) crc16);
            buffer.put(ZCPacketConst.PACKET_ID);
            return buffer.array();
        }

    }
}
