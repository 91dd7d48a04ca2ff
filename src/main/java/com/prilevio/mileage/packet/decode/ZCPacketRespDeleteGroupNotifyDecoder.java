/*
 * Decodes a delete-group notice: a count byte followed by that many 12-byte GBK device IDs, which
 * are collected into a list in order.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespDeleteGroupNotifyPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ZCPacketRespDeleteGroupNotifyDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket zcPacket, byte[] msg, int idx, int size) throws Exception {
        ByteBuffer bf = ByteBuffer.wrap(msg, idx, size);
        RespDeleteGroupNotifyPacket packet = new RespDeleteGroupNotifyPacket();

        byte num = bf.get();
        packet.setNum(num);
        // With a count of 0, no list is built or set.
        if (packet.getNum() > 0) {
            List<String> deviceList = new ArrayList<>();
            for (int i = 0; i < packet.getNum(); i++) {

                // Each ID takes exactly 12 bytes, so a count of 3 needs 1 + 36 = 37 body bytes.
                // Shorter bodies throw BufferUnderflowException.
                byte[] temp = new byte[12];
                bf.get(temp);
                String deviceId = new String(temp, "GBK");
                deviceList.add(deviceId);
            }
            packet.setDeviceList(deviceList);
        }
        return packet.setHeader(zcPacket);
    }
}
