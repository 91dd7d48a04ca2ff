/*
 * Builds the request that changes the user's nickname and avatar text and turns it into a framed
 * byte array. A caller sets the status, nick and head on the nested Builder, then calls getBytes.
 * getBytes sizes the frame from length() and writes the inherited header. It then writes head and
 * nick, each as a one-byte GBK byte count followed by the bytes, and closes with a CRC16 and the
 * packet id.
 */
package com.prilevio.mileage.packet.req;

import android.text.TextUtils;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.utils.CRCUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 修改名字、头像信息
 */
public class ReqModifyPacket extends ZCPacket {

    /**
     * 修改状态：0-不变，1-头像有变化，2-昵称有变化, 3-都有变化
     */
    private byte headStatus;
    /**
     * 昵称长度
     */
    private byte nickLen;
    /**
     * 昵称
     */
    private String nick;
    /**
     * 头像长度
     */
    private byte headLen;
    /**
     * 头像
     */
    private String head;

    public byte getHeadStatus() {
        return headStatus;
    }

    public byte getNickLen() {
        return nickLen;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }


    @Override
    public int length() {
        // Adds 2 to the string sizes for the two one-byte length prefixes that getBytes writes
        // before head and nick. getBytes allocates its buffer from this value, so it must match
        // what is actually written.
        return super.length() + getStrSize(nick, head) + 2;
    }

    public static class Builder extends ZCPacket.Builder {

        private ReqModifyPacket packet;

        public Builder() {
            packet = new ReqModifyPacket();
        }

        public Builder setHeadStatus(int headStatus) {
            packet.headStatus = (byte) headStatus;
            return this;
        }


        public Builder setNick(String nick) {
            packet.nick = nick;
            return this;
        }

        public Builder setHead(String head) {
            packet.head = head;
            return this;
        }

        @Override
        public byte[] getBytes() {
            int length = packet.length();
            // The message size must be set before super.getBytes(), which builds the header from
            // it.
            setMsgSize(length);
            byte[] headBytes = super.getBytes();

            // The four bytes beyond length hold the leading packet id, the trailing packet id and
            // the two-byte CRC.
            ByteBuffer buffer = ByteBuffer.allocate(length + 4);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put(ZCPacketConst.PACKET_ID);
            buffer.put(headBytes);

            // Head goes before nick on the wire. A null or empty head writes a single zero length
            // byte.
            if (TextUtils.isEmpty(packet.head)) {
                buffer.put((byte) 0x00);
            } else {
                // If GBK is unavailable, the array stays empty and a zero length is written with
                // no text.
                byte[] bytes = new byte[0];
                try {
                    bytes = packet.head.getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The byte cast keeps only the low 8 bits of the length, so a 200-byte string is
                // sent as 0xC8.
                buffer.put((byte) bytes.length);
                buffer.put(bytes);
            }

            // Only null is checked here, but an empty nick encodes to zero bytes and so also ends
            // up as a single zero length byte.
            if (packet.nick == null) {
                buffer.put((byte) 0x00);
            } else {
                byte[] bytes = new byte[0];
                try {
                    bytes = packet.nick.getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                buffer.put((byte) bytes.length);
                buffer.put(bytes);
            }

            // The CRC16 covers length bytes starting at index 1, which skips the leading packet
            // id. It is appended as a big-endian short.
            short crc16 = (short) CRCUtils.calcCrc16(buffer.array(), 1, length);
            buffer.putShort(crc16);
            buffer.put(ZCPacketConst.PACKET_ID);

            return buffer.array();
        }
    }

}
