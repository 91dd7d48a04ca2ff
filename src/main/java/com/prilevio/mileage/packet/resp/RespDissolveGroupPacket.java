/*
 * Reply to a dissolve-group request; it carries only a timestamp, which can be set through the
 * constructor.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 解散返回
 */
public class RespDissolveGroupPacket extends ZCPacket {

    private long time;

    public RespDissolveGroupPacket() {
    }

    public RespDissolveGroupPacket(long time) {
        this.time = time;
    }
}
