/*
 * Ignores its input and returns null for every frame.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;

public class ZCPacketLocDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket zcPacket, byte[] msg, int idx, int size) {
        return null;
    }
}
