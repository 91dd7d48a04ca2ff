/*
 * Holds the group state sent after login: a flag and the group code, plus the group id and name,
 * each with its own length byte. It also holds the destination as two floats and the member list
 * as GroupItem entries. Every field is a plain getter/setter pair. GroupItem is a nested static
 * class that RespJoinGroupPacket reuses for its members.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

import java.util.List;

/**
 * 车队信息（登录后）
 */
public class RespGroupInfoPacket extends ZCPacket {

    /**
     * 1-已在车队，后面是车队信息
     */
    private byte flag;

    /**
     * 组队口令
     */
    private String code;

    /**
     * 组ID长度
     */
    private byte groupIdLen;

    /**
     * 组ID
     */
    private String groupId;

    /**
     * 组名长度
     */
    private byte groupNameLen;

    /**
     * 组名
     */
    private String groupName;

    /**
     * 目的地纬度
     */
    private float latitude;

    /**
     * 目的地经度
     */
    private float longitude;

    /**
     * 队员
     */
    private List<GroupItem> items;

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The length bytes are stored apart from their strings. As signed bytes, a length above 127
     * reads as negative unless taken as & 0xFF.
     */
    public byte getGroupIdLen() {
        return groupIdLen;
    }

    public void setGroupIdLen(byte groupIdLen) {
        this.groupIdLen = groupIdLen;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public byte getGroupNameLen() {
        return groupNameLen;
    }

    public void setGroupNameLen(byte groupNameLen) {
        this.groupNameLen = groupNameLen;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    /**
     * A float keeps about seven significant digits. Near longitude 116 the step between
     * representable values is 2^-17, about 0.0000076 degrees.
     */
    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    /**
     * items is null until setItems is called.
     */
    public List<GroupItem> getItems() {
        return items;
    }

    public void setItems(List<GroupItem> items) {
        this.items = items;
    }

    /**
     * 队员
     */
    public static class GroupItem {

        /**
         * 设备ID
         */
        private String deviceId;

        /**
         * 头像长度
         */
        private byte headLen;

        /**
         * 头像文件名
         */
        private String head;

        /**
         * 昵称
         */
        private String nick;

        /**
         * 0-离线 其他-在线
         */
        private byte status;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * headLen sits beside head in the same way the group length bytes sit beside their
         * strings.
         */
        public byte getHeadLen() {
            return headLen;
        }

        public void setHeadLen(byte headLen) {
            this.headLen = headLen;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        /**
         * status is compared only against 0, so both positive and negative byte values count as
         * online.
         */
        public byte getStatus() {
            return status;
        }

        public void setStatus(byte status) {
            this.status = status;
        }
    }
}
