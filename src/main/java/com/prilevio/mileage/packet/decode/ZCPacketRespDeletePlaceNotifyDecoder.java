/*
 * Decodes a delete-place notice of 16 body bytes (a 12-byte GBK device ID and a 4-byte time) into
 * a RespJoinGroupNotifyPacket with the frame header attached.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespJoinGroupNotifyPacket;

import java.nio.ByteBuffer;

public class ZCPacketRespDeletePlaceNotifyDecoder implements ZCPacketDecoder {

    @Override
    public ZCPacket decode(ZCPacket zcPacket, byte[] msg, int idx, int size) throws Exception {

        ByteBuffer bf = ByteBuffer.wrap(msg, idx, size);

        RespJoinGroupNotifyPacket respJoinGroupNotifyPacket = new RespJoinGroupNotifyPacket();

        byte[] temp = new byte[12];
        bf.get(temp);
        String deviceId = new String(temp, "GBK");
        respJoinGroupNotifyPacket.setDeviceId(deviceId);

        int time = bf.getInt();
        // Widening to long before multiplying by DATE_TS keeps large times from overflowing; for
        // example, 3000000 becomes 3000000000.
        respJoinGroupNotifyPacket.setTime((long) time * ZCPacketConst.DATE_TS);

        return respJoinGroupNotifyPacket.setHeader(zcPacket);
    }
}
