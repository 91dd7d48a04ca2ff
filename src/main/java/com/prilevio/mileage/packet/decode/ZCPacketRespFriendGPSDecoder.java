/*
 * Decodes a friend position reply: sequence and count bytes, then count records of 24 bytes each.
 * Each record holds a 12-byte GBK device ID followed by latitude, longitude and time as 4-byte
 * ints. Records go into a HashMap keyed by device ID, so a repeated ID keeps only its last record.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespQueryFriendGPSPacket;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class ZCPacketRespFriendGPSDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket zcPacket, byte[] msg, int idx, int size) throws Exception {
        ByteBuffer bf = ByteBuffer.wrap(msg, idx, size);
        RespQueryFriendGPSPacket respQueryFriendGPSPacket = new RespQueryFriendGPSPacket();
        byte seq = bf.get();
        respQueryFriendGPSPacket.setSeq(seq);
        byte num = bf.get();
        respQueryFriendGPSPacket.setNum(num);

        if (respQueryFriendGPSPacket.getNum() > 0) {
            HashMap<String, RespQueryFriendGPSPacket.GroupItem> itemHashMap = new HashMap<>();

            for (int i = 0; i < respQueryFriendGPSPacket.getNum(); i++) {
                RespQueryFriendGPSPacket.GroupItem item = new RespQueryFriendGPSPacket.GroupItem();
                byte[] temp = new byte[12];
                bf.get(temp);
                String deviceId = new String(temp, "GBK");
                item.setDeviceId(deviceId);

                int latitude = bf.getInt();
                int longitude = bf.getInt();
                // The mask keeps the low 28 bits and the division scales by a million, so raw
                // 31230416 gives about 31.230416. Results are never negative and are at most about
                // 268.44.
                item.setLatitude((float) (latitude & 0x0fffffff) / 1E06F);

                item.setLongitude((float) (longitude & 0x0fffffff) / 1E06F);
                int time =  bf.getInt();
                // The time is widened to long before scaling by DATE_TS, so the product cannot
                // overflow an int.
                item.setTime((long) time*ZCPacketConst.DATE_TS);
                itemHashMap.put(deviceId,item);
            }

            respQueryFriendGPSPacket.setItemMap(itemHashMap);
        }

        return respQueryFriendGPSPacket.setHeader(zcPacket);
    }
}
