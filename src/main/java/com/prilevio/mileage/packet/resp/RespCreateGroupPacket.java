/*
 * Holds the server's reply to a create-group request: a sequence byte, a result byte, and the
 * group id and pairing code. Values come in through the setters and are read back through the
 * getters.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 创建小组 返回
 */
public class RespCreateGroupPacket extends ZCPacket {

    private byte seq;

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
     * 配对二维码ID
     */
    private String groupCode;


    /**
     * Overrides the base accessor, so a caller holding a ZCPacket gets this reply's own seq field.
     */
    @Override
    public byte getSeq() {
        return seq;
    }

    public byte getRet() {
        return ret;
    }

    public byte getGroupIdLen() {
        return groupIdLen;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    @Override
    public void setSeq(byte seq) {
        this.seq = seq;
    }

    public void setRet(byte ret) {
        this.ret = ret;
    }

    /**
     * The length is stored as given and is not checked against groupId.
     */
    public void setGroupIdLen(byte groupIdLen) {
        this.groupIdLen = groupIdLen;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
