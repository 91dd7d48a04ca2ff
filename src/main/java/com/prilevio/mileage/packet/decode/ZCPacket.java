/*
 * Models a frame header of size, type and sequence, which body packets attach through the header
 * field. Builder fills a fresh instance and serializes it as 5 big-endian bytes, in the order the
 * base decoder reads them back. Parser instead reads a 16-byte layout and keeps only its type and
 * size. getStrSize helps subclasses measure string fields in GBK.
 */
package com.prilevio.mileage.packet.decode;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.interfaces.IRequestPacket;
import com.prilevio.mileage.interfaces.IResponsePacket;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ZCPacket {
    protected static final int HEADER_LENGTH = 16;

    /**
     * Decoders store here the header-only packet parsed from the frame, so a decoded body packet
     * exposes the frame's size, type and sequence through getHeader().
     */
    protected ZCPacket header;

    private short crc;
    private short msgType;
    private short msgSize;
    private byte seq;

    @Override
    public String toString() {
        return "ZCPacket{" +
                ", msgSize=" + msgSize +
                ", seq=" + seq +
                ", header=" + header +
                '}';
    }

    public ZCPacket getHeader() {
        return header;
    }

    public ZCPacket setHeader(ZCPacket header) {
        this.header = header;
        return this;
    }

    public short getCrc() {
        return crc;
    }

    public short getMsgType() {
        return msgType;
    }

    public short getMsgSize() {
        return msgSize;
    }

    public byte getSeq() {
        return seq;
    }

    public void setSeq(byte seq) {
        this.seq = seq;
    }

    protected ZCPacket() {
    }

    /**
     * Header byte count used by getBytes: 2 for size, 2 for type and 1 for sequence.
     */
    public int length() {
        return 5;
    }

    public static class Parser implements IResponsePacket<ZCPacket> {


        @Override
        public ZCPacket parser(byte[] msg, int offset, int length) {
            ByteBuffer bf = ByteBuffer.wrap(msg, offset, length);
            bf.order(ByteOrder.BIG_ENDIAN);
            // Reads 16 bytes in all: two single bytes, a short, the type short, another short, the
            // size int and a final int. Fewer than 16 bytes from offset throw
            // BufferUnderflowException.
            bf.get();
            bf.get();
            bf.getShort();
            short msgType = bf.getShort();
            bf.getShort();
            int msgSize = bf.getInt();
            bf.getInt();
            // setMsgSize keeps only the low 16 bits of the 4-byte size, so 70000 becomes 4464.
            return new Builder().setMsgType(msgType).setMsgSize(msgSize).getPacket();
        }
    }

    public static class Builder implements IRequestPacket<ZCPacket> {

        private ZCPacket header;

        public Builder() {
            header = new ZCPacket();
        }

        public Builder setCrc(short crc) {
            header.crc = crc;
            return this;
        }

        public Builder setMsgType(int msgType) {
            header.msgType = (short) msgType;
            return this;
        }

        public Builder setMsgSize(int msgSize) {
            header.msgSize = (short) msgSize;
            return this;
        }

        public Builder setSeq(byte seq) {
            header.seq = seq;
            return this;
        }

        @Override
        public byte[] getBytes() {
            int headLength = header.length();
            ByteBuffer headerBuf = ByteBuffer.allocate(headLength);
            headerBuf.order(ByteOrder.BIG_ENDIAN);
            // Writes size before type, matching ZCPacketBaseDecoder's read order. The crc field is
            // not written.
            headerBuf.putShort(header.msgSize);
            headerBuf.putShort(header.msgType);
            headerBuf.put(header.seq);

            return headerBuf.array();
        }

        @Override
        public ZCPacket getPacket() {
            return header;
        }
    }

    protected int getStrSize(String... strings) {
        int size = 0;
        for (String s : strings) {

            // Null or empty strings add nothing, and a string whose charset lookup fails is logged
            // and also adds nothing. In GBK, "ab" counts 2 bytes and each Chinese character counts
            // 2.
            if (s != null && s.length() > 0) {
                try {
                    size += s.getBytes(ZCPacketConst.STR_ENCODE).length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

}
