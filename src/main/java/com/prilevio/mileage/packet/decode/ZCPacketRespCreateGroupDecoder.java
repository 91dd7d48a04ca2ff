/*
 * Decodes a create-group reply: the sequence, result and ID-length bytes come first. Only when the
 * result is 0 and the length is positive does it also read a GBK group ID and a 6-byte GBK code.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.resp.RespCreateGroupPacket;

import java.nio.ByteBuffer;

public class ZCPacketRespCreateGroupDecoder implements ZCPacketDecoder {
    @Override
    public ZCPacket decode(ZCPacket zcPacket, byte[] msg, int idx, int size) throws Exception {
        ByteBuffer bf = ByteBuffer.wrap(msg, idx, size);
        RespCreateGroupPacket respCreateGroupPacket = new RespCreateGroupPacket();
        byte seq = bf.get();
        respCreateGroupPacket.setSeq(seq);
        byte ret = bf.get();
        respCreateGroupPacket.setRet(ret);
        byte groupIdLen = bf.get();
        respCreateGroupPacket.setGroupIdLen(groupIdLen);
        if (respCreateGroupPacket.getRet() == 0 && respCreateGroupPacket.getGroupIdLen() > 0) {
            // A body shorter than 3 bytes plus the stated length plus 6 throws
            // BufferUnderflowException, which ZCPacketBaseDecoder turns into a header-only packet.
            byte[] temp = new byte[respCreateGroupPacket.getGroupIdLen()];
            bf.get(temp);
            String groupId = new String(temp, "GBK");
            respCreateGroupPacket.setGroupId(groupId);
            byte[] temp1 = new byte[6];
            bf.get(temp1);
            String groupCode = new String(temp1, "GBK");
            respCreateGroupPacket.setGroupCode(groupCode);
        }
        return respCreateGroupPacket.setHeader(zcPacket);
    }
}
