/*
 * Decodes a position notice of 24 body bytes into a RespGPSNotifyPacket with the frame header
 * attached. The body holds a 12-byte GBK device ID, then latitude, longitude and time as 4-byte
 * ints.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespGPSNotifyPacket;

import java.nio.ByteBuffer;

public class ZCPacketRespGPSNotifyDecoder implements ZCPacketDecoder {
  @Override
  public ZCPacket decode(ZCPacket zcPacket, byte[] msg, int idx, int size) throws Exception {
        ByteBuffer bf = ByteBuffer.wrap(msg, idx, size);
        RespGPSNotifyPacket resGPSNotifyPacket = new RespGPSNotifyPacket();

        byte[] temp = new byte[12];
        bf.get(temp);
        String deviceId = new String(temp, "GBK");
        resGPSNotifyPacket.setDeviceId(deviceId);

        int latitude = bf.getInt();
        int longitude = bf.getInt();
        // Each coordinate keeps its low 28 bits and is divided by 1e6, so raw 121473701 gives
        // about 121.473701.
        resGPSNotifyPacket.setLatitude((float) (latitude & 0x0fffffff) / 1E06F);
        resGPSNotifyPacket.setLongitude((float) (longitude & 0x0fffffff) / 1E06F);
        int time = bf.getInt();
        resGPSNotifyPacket.setTime((long) time * ZCPacketConst.DATE_TS);
        return resGPSNotifyPacket.setHeader(zcPacket);
    }
}
