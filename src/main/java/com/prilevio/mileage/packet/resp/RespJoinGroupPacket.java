/*
 * Reply to a join request. It holds a result code and, for a joined group, its id and name with
 * their length bytes, the destination as floats, and the other members as
 * RespGroupInfoPacket.GroupItem.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

import java.util.List;

/**
 * 加入车队返回
 */
public class RespJoinGroupPacket extends ZCPacket {

    /**
     * 0-成功 1-队伍不存在或解散 2-人数已满 3-已有队伍
     */
    private byte ret;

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
     * 队员（不含自己）
     */
    private List<RespGroupInfoPacket.GroupItem> items;

    /**
     * Only ret 0 means success; callers branch on the other codes listed on the field.
     */
    public byte getRet() {
        return ret;
    }

    public void setRet(byte ret) {
        this.ret = ret;
    }

    /**
     * groupIdLen and groupNameLen are signed bytes, so lengths above 127 need & 0xFF.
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
     * The coordinates are floats with about seven significant digits, the same as in
     * RespGroupInfoPacket.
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
    public List<RespGroupInfoPacket.GroupItem> getItems() {
        return items;
    }

    public void setItems(List<RespGroupInfoPacket.GroupItem> items) {
        this.items = items;
    }
}
