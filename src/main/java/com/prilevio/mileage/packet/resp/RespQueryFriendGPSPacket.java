/*
 * Decoded reply to a friend-position query. It holds a one-byte count and a map from device ID to
 * that device's position sample, both set and read through plain accessors.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

import java.util.HashMap;

/**
 * 查询队员位置返回
 */
public class RespQueryFriendGPSPacket extends ZCPacket {

    /**
     * 个数
     */
    private byte num;

    /**
     * 按设备ID
     */
    private HashMap<String, GroupItem> itemMap;

    /**
     * num is a signed Java byte, so a count above 127 comes back negative; mask with 0xFF to read
     * it as 0 to 255.
     */
    public byte getNum() {
        return num;
    }

    public void setNum(byte num) {
        this.num = num;
    }

    /**
     * num and itemMap are set separately, so nothing here keeps num equal to the map's size, and
     * the map stays null until setItemMap is called.
     */
    public HashMap<String, GroupItem> getItemMap() {
        return itemMap;
    }

    public void setItemMap(HashMap<String, GroupItem> itemMap) {
        this.itemMap = itemMap;
    }

    /**
     * 队员位置
     */
    public static class GroupItem {

        /**
         * 设备ID
         */
        private String deviceId;

        /**
         * 纬度
         */
        private float latitude;

        /**
         * 经度
         */
        private float longitude;

        /**
         * 时间戳（毫秒）
         */
        private long time;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public float getLatitude() {
            return latitude;
        }

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public float getLongitude() {
            return longitude;
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        /**
         * Latitude and longitude are floats, so they keep only about seven significant digits.
         */
        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
