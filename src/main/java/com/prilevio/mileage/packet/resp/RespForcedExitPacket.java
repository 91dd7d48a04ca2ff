/*
 * Notice forcing the client out, holding only a one-byte reason code.
 */
package com.prilevio.mileage.packet.resp;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 强制退出
 */
public class RespForcedExitPacket extends ZCPacket {

    /**
     * 退出原因
     */
    private byte type;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }
}
