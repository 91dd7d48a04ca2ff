/*
 * Reply to a quit-group request, holding the leaving device's id and a timestamp. Both are set
 * only through the constructor and have no getters.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 退出小组返回
 */
public class RespQuitGroupPacket extends ZCPacket {

    /**
     * 离开者ID
     */
    private String deviceId;
    /**
     * 时间戳
     */
    private long time;

    public RespQuitGroupPacket() {
    }

    public RespQuitGroupPacket(String deviceId, long time) {
        this.deviceId = deviceId;
        this.time = time;
    }
}
