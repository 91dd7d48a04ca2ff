/*
 * Builds a location upload made of a count byte and a list of location items. Each item serializes
 * its own fixed 19-byte block plus any additions. ReqLocation.length() adds the item lengths to
 * the base size plus one, and getBytes uses that total to size the frame, then writes the header,
 * count, each item's bytes, a CRC and PACKET_ID. Counts are taken from list sizes when lists are
 * set.
 */
package com.prilevio.mileage.packet.req;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.utils.CRCUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class ReqLocation extends ZCPacket {
    /**
     * Item count written on the wire. It is set only by setLocationItemList and stays 0 for a null
     * or empty list.
     */
    private byte size;
    private List<LocationItem> locationItemList;

    @Override
    public int length() {
        // The 1 is the count byte. A null or empty list adds nothing more.
        int total = super.length() + 1;
        if (locationItemList != null && locationItemList.size() > 0) {
            for (LocationItem loc : locationItemList) {
                total += loc.length();
            }
        }
        return total;
    }

    public static class Builder extends ZCPacket.Builder {
        ReqLocation location;

        public Builder() {
            location = new ReqLocation();
        }

        @Override
        public byte[] getBytes() {
            int len = location.length();
            setMsgSize(len);
            byte[] basePacket = super.getBytes();
            ByteBuffer buffer = ByteBuffer.allocate(len + 4);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put(ZCPacketConst.PACKET_ID);
            buffer.put(basePacket);
            // The count byte is written even with no items, so an empty upload still carries a
            // zero count.
            buffer.put(location.size);
            if (location.locationItemList != null && location.locationItemList.size() > 0) {
                for (LocationItem loc : location.locationItemList) {
                    buffer.put(loc.getBytes());
                }
            }
            // 校验和
            int crc16 = CRCUtils.calcCrc16(buffer.array(), 1, len);
            buffer.putShort((short) crc16);
            buffer.put(ZCPacketConst.PACKET_ID);
            return buffer.array();
        }

        /**
         * The count is derived here from the list size, cast to byte. A null or empty list leaves
         * any earlier count as it was.
         */
        public Builder setLocationItemList(List<LocationItem> locationItemList) {
            if (locationItemList != null && locationItemList.size() > 0) {
                location.size = (byte) locationItemList.size();
            }
            location.locationItemList = locationItemList;
            return this;
        }
    }

    /**
     * One location record. Its length() counts only its own bytes and not a ZCPacket header,
     * because getBytes writes no header.
     */
    public static class LocationItem extends ZCPacket {
        private byte locType;
        private byte[] locDate = new byte[6];
        private byte locStatus;
        private float longitude;
        private float latitude;
        private short speed;
        private byte additionSize;
        private List<LocationAddition> locAdditionList;

        @Override
        public int length() {
            // 19 = type 1 + date 6 + status 1 + longitude 4 + latitude 4 + speed 2 + addition
            // count 1.
            int total = 19;
            if (locAdditionList != null && locAdditionList.size() > 0) {
                for (LocationAddition addition : locAdditionList) {
                    total += addition.length();
                }
            }
            return total;
        }

        public byte[] getBytes() {
            // A freshly allocated ByteBuffer is big-endian, so the coordinates and speed go out
            // high byte first.
            ByteBuffer buffer = ByteBuffer.allocate(length());
            buffer.put(locType);
            buffer.put(locDate);
            buffer.put(locStatus);
            // Degrees are scaled to millionths and truncated toward zero. Positive values keep
            // their low 28 bits: 113.5 gives about 113500000, which fits unchanged.
            int lng = (int) (longitude * 1000000f);
            if (lng > 0) {
                lng = lng & 0x0FFFFFFF;
            } else {
                // Zero and negative values keep the low 29 bits of the two's-complement form, so
                // -1 becomes 0x1FFFFFFF.
                lng = (lng & 0x1FFFFFFF);
            }
            buffer.putInt(lng);
            // Longitude is written before latitude in this record, the opposite of the place
            // request.
            int lat = (int) (latitude * 1000000f);
            if (lat > 0) {
                lat = lat & 0x0FFFFFFF;
            } else {
                lat = (lat & 0x1FFFFFFF);
            }
            buffer.putInt(lat);
            buffer.putShort(speed);
            // additionSize is written as stored. It is not recomputed from the list here.
            buffer.put(additionSize);
            if (locAdditionList != null && locAdditionList.size() > 0) {
                for (LocationAddition addition : locAdditionList) {
                    buffer.put(addition.getBytes());
                }
            }
            return buffer.array();
        }

        public void setLocType(byte locType) {
            this.locType = locType;
        }

        /**
         * length() always counts six date bytes, so the array passed here must hold exactly six.
         */
        public void setLocDate(byte[] locDate) {
            this.locDate = locDate;
        }

        public void setLocStatus(byte locStatus) {
            this.locStatus = locStatus;
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public void setSpeed(short speed) {
            this.speed = speed;
        }

        /**
         * Overrides the count taken from setLocAdditionList when called after it. A later
         * non-empty setLocAdditionList replaces it again.
         */
        public void setAdditionSize(int additionSize) {
            this.additionSize = (byte) additionSize;
        }

        public void setLocAdditionList(List<LocationAddition> locAdditionList) {
            // The count follows the list size only for a non-empty list. A null or empty list
            // leaves the previous count.
            if (locAdditionList != null && locAdditionList.size() > 0) {
                this.additionSize = (byte) locAdditionList.size();
            }
            this.locAdditionList = locAdditionList;
        }
    }

    /**
     * One addition entry attached to a location item. Its three fields are each stored as a single
     * byte cast from int.
     */
    public static class LocationAddition extends ZCPacket {
        private byte additionId;
        private byte additionInfoSize;
        private byte additionAccelerated;

        /**
         * The byte is widened to short with sign extension, so a stored 0xFF reads as -1.
         */
        public short getAdditionId() {
            return (short) additionId;
        }

        public byte getAdditionInfoSize() {
            return additionInfoSize;
        }

        public byte getAdditionAccelerated() {
            return additionAccelerated;
        }

        public void setAdditionId(int additionId) {
            this.additionId = (byte) additionId;
        }

        public void setAdditionInfoSize(int additionInfoSize) {
            this.additionInfoSize = (byte) additionInfoSize;
        }

        public void setAdditionAccelerated(int additionAccelerated) {
            this.additionAccelerated = (byte) additionAccelerated;
        }

        @Override
        public int length() {
            return 4;
        }

        /**
         * Writes id, info size and accelerated value, in that order, into a buffer sized by
         * length().
         */
        public byte[] getBytes() {
            ByteBuffer buffer = ByteBuffer.allocate(length());
            buffer.put(additionId);
            buffer.put(additionInfoSize);
            buffer.put(additionAccelerated);
            return buffer.array();
        }
    }
}
