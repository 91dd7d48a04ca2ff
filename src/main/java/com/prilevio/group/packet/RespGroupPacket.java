/*
 * Models the reply to a group request: the group id and the group name, each preceded by a length
 * byte, then a state byte, a member count, and an array of member items. Each item holds a 12-byte
 * device id, a nickname with its length byte, and an online byte.
 */
package com.prilevio.group.packet;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 *  群相关请求的回复消息
 */
public class RespGroupPacket extends ZCPacket {
    private byte  groupIdLen;
    private String groupId;
    private byte  groupNameLen;
    private String groupName;
    private byte state;
    private byte  size;
    private GroupItemPacket[] groupList;

    public static class GroupItemPacket extends ZCPacket{

        /**
         * Starts as a new 12-byte array. setDeviceId replaces the reference without checking its
         * length.
         */
        private byte[] deviceId = new byte[12];
        private byte nickLen;
        private String nick;
        private byte online;

        public byte[] getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(byte[] deviceId) {
            this.deviceId = deviceId;
        }

        public byte getNickLen() {
            return nickLen;
        }

        public void setNickLen(byte nickLen) {
            this.nickLen = nickLen;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public byte getOnline() {
            return online;
        }

        public void setOnline(byte online) {
            this.online = online;
        }
    }
}
