/*
 * Receives connection state changes and decoded packets, each packet with a success flag.
 */
package com.prilevio.mileage.callback;

import com.prilevio.mileage.packet.decode.ZCPacket;

public interface IGroupCallback {
    /**
     * 连接状态改变
     */
    void onConnectStatusChange(boolean connect);

    void onCallback(boolean isSuccess, ZCPacket message);

}
