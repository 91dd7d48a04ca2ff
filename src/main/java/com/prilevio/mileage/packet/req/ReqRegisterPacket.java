/*
 * Builds a device's login request and turns it into a framed byte array. The Builder fills the
 * fields, then getBytes sizes the frame from length(), writes the inherited header and the
 * fixed-layout body, and closes with a CRC16 and the packet id. getType merges deviceType with the
 * optional type, nick and head into one string. Both length() and getBytes use that string, so
 * deviceType must be set before either is called.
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
 * 登陆
 */
public class ReqRegisterPacket extends ZCPacket {
    /**
     * 设备ID，如IMEI
     */
    private String deviceUUID;
    /**
     * 设备ID长度
     */
    private byte deviceUUIDSize;

    /**
     * 2个字节厂商ID
     */
    private short deviceVendor;
    /**
     * 1个字节终端定位类型
     * 1-GPS，2-北斗
     */
    private byte positionType;

    /**
     * 协议版本号 主版本号+副版本号
     */
    private byte[] versions = new byte[]{0x02, 0x02};

    /**
     * 1个字节登陆类型
     */
    private byte loginType;

    /**
     * 终端类型长度
     */
    private byte deviceTypeSize;

    /**
     * 终端类型
     */
    private String deviceType;
    /**
     * 设备类型
     * 3-手机 4-智能终端盒子
     */
    int type;

    /**
     * These two are appended to the type string only when type is positive and nick is non-empty.
     */
    String nick;
    String head;

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public byte getDeviceUUIDSize() {
        return deviceUUIDSize;
    }

    public short getDeviceVendor() {
        return deviceVendor;
    }

    public byte getPositionType() {
        return positionType;
    }

    public byte[] getVersions() {
        return versions;
    }

    public byte getLoginType() {
        return loginType;
    }

    public byte getDeviceTypeSize() {
        return deviceTypeSize;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getType() {
        // This throws if deviceType is null. Example: deviceType "A", type 3, nick "Bob" and head
        // "h" give "A;3;Bob;h", while type 0 or an empty nick gives just "A". A null head is
        // appended as the text null.
        StringBuilder builder = new StringBuilder(getDeviceType());
        if (type > 0 && !TextUtils.isEmpty(nick)) {
            builder.append(";").append(type).append(";").append(nick).append(";").append(head);
        }
        return builder.toString();
    }

    @Override
    public int length() {
        // The 8 fixed bytes are the UUID size (1), vendor (2), position type (1), versions (2),
        // login type (1) and type length (1). The count assumes versions holds exactly two bytes.
        return super.length() + getStrSize(deviceUUID, getType()) + 8;
    }

    public static class Builder extends ZCPacket.Builder {

        private ReqRegisterPacket loginPacket;

        public Builder() {
            loginPacket = new ReqRegisterPacket();
        }

        public Builder setDeviceUUID(String deviceUUID) {
            // The size is the default-charset byte count. For a null or empty id it keeps its
            // previous value, which is zero on a fresh builder.
            if (deviceUUID != null && deviceUUID.length() > 0)
                loginPacket.deviceUUIDSize = (byte) deviceUUID.getBytes().length;
            loginPacket.deviceUUID = deviceUUID;
            return this;
        }

        public Builder setDeviceVendor(int deviceVendor) {
            loginPacket.deviceVendor = (short) deviceVendor;
            return this;
        }

        public Builder setPositionType(int positionType) {
            loginPacket.positionType = (byte) positionType;
            return this;
        }

        public Builder setVersions(byte[] versions) {
            // The array must hold two bytes, since length() reserves exactly two for it.
            loginPacket.versions = versions;
            return this;
        }

        public Builder setLoginType(int loginType) {
            loginPacket.loginType = (byte) loginType;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            // getBytes does not write deviceTypeSize. The type length byte it writes comes from
            // the GBK bytes of getType().
            if (deviceType != null && deviceType.length() > 0)
                loginPacket.deviceTypeSize = (byte) deviceType.getBytes().length;
            loginPacket.deviceType = deviceType;
            return this;
        }

        public Builder setType(int type) {
            loginPacket.type = type;
            return this;
        }

        public Builder setNick(String nick) {
            loginPacket.nick = nick;
            return this;
        }

        public Builder setHead(String head) {
            loginPacket.head = head;
            return this;
        }


        @Override
        public byte[] getBytes() {
            int length = loginPacket.length();
            // This is set before super.getBytes() so the header carries this size.
            setMsgSize(length);
            byte[] headBytes = super.getBytes();

            ByteBuffer buffer = ByteBuffer.allocate(length + 4);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put(ZCPacketConst.PACKET_ID);
            buffer.put(headBytes);

            // The size byte was taken in the setter, and the UUID bytes are written here in the
            // default charset.
            buffer.put(loginPacket.deviceUUIDSize);
            buffer.put(loginPacket.deviceUUID.getBytes());
            // The vendor is written as a big-endian short.
            buffer.putShort(loginPacket.deviceVendor);
            buffer.put(loginPacket.positionType);
            buffer.put(loginPacket.versions);
            buffer.put(loginPacket.loginType);
            byte[] typeBytes = new byte[0];
            try {
                // If GBK is unsupported, the type is sent as a zero length with no text.
                typeBytes = loginPacket.getType().getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            buffer.put((byte) typeBytes.length);
            buffer.put(typeBytes);

            // The CRC16 covers length bytes from index 1, excluding the leading packet id. The
            // four extra allocated bytes hold the two packet ids and the CRC.
            short crc16 = (short) CRCUtils.calcCrc16(buffer.array(), 1, length);
            buffer.putShort(crc16);
            buffer.put(ZCPacketConst.PACKET_ID);

            return buffer.array();
        }
    }


}
