/*
 * Holds the protocol's shared constants: the string charset, ports and timeouts, frame values,
 * request body lengths in CBPacketLength, and the 16-bit message type codes in CBCmdType.
 * ZCPacketBaseDecoder switches on those codes to pick a body decoder. Every field is a static
 * final, so code that reads a compile-time constant here gets its value inlined.
 */
package com.prilevio.mileage.contants;

import android.os.Environment;

/**
 * 包常量
 */
@SuppressWarnings("ALL")
public class ZCPacketConst {
    /**
     * Charset used by ZCPacket.getStrSize for string byte counts. The body decoders in this code
     * pass the literal "GBK" instead, so changing this value does not change how they decode
     * strings.
     */
    public static final String STR_ENCODE = "GBK";

    //日期号
    public static final long DATE_TS = 1000;
    //默认跟随系统停开灯
    public static final boolean OPEN_AUTO_SWITCH_LIGHT = false;
    //TCP端口号
    public static final int TCP_PORT = 3667;
    //TCP RECV_TIMEOUT
    public static final int RECV_TIMEOUT = 30000;

    //TCP RECV_GROUP_INFO_TIMEOUT
    public static final int RECV_GROUP_INFO_TIMEOUT = 30000;

    //TCP IP
    public static final String TCP_IP_AP = "192.168.1.140"; //usb和ap
    //包id
    public static final byte PACKET_ID = 0x7e;
    //升级魔数
    public static final int UPGRADE_MAGIC = 0x43420005;

    public static final int UDP_PORT = 10003;

    public static final String USERNAME = "admin";

    public static final String PASSWORD = "CHANGE_ME";

    /**
     * Not a compile-time constant. It calls Environment.getExternalStorageDirectory() once, when
     * this class is initialized, and keeps that path.
     */
    public static final String DEFAULT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CosBeauty/camera";

    /**
     * Byte counts for request bodies and frame headers. REQ_HEADER_LEN matches
     * ZCPacket.HEADER_LENGTH and the 16 bytes that ZCPacket.Parser consumes.
     */
    public static class CBPacketLength {

        public static final int REQ_HEADER_LEN = 16;

        public static final int REQ_LOGIN_LEN = 80;

        public static final int REQ_START_PREVIEW_LEN = 8;

        public static final int REQ_STOP_PREVIEW_LEN = 4;

        public static final int REQ_SWITCH_LIGHT_LEN = 8;

        public static final int REQ_SET_BITRATE_LEN = 8;

        public static final int REQ_WHITE_BALANCE_LEN = 16;

        public static final int REQ_EXP_GAIN_LEN = 16;

        public static final int REQ_UPGRADE = 212;

        public static final int REQ_UPGRADE_FILE_HEAD = 204;

        public static final int REQ_UPGRADE_FILE_ERENTRY = 24;
        //升级包buffer大小
        public static final int REQ_UPGRADE_BUFFER_LEN = 128 * 1024; //默认128K

        public static final int REQ_SET_UUID_LEN = 32;

        public static final int REQ_CAP_IMAGE_LEN = 16;

        public static final int RESP_FRAME_HEAD = 32;

        public static final int REQ_UDP_HEADER_LEN = 12;
    }

    //数据包定义字段
    public static class CBCmdType {

        //注册
        public static final short CMD_REQ_REGISTER = 0x02;
        public static final short CMD_RESP_REGISTER = 0x202;

        //定位
        public static final short CMD_REQ_LOC = 0x03;
        public static final short CMD_RESP_GENERAL_PARAM = 0x201;

        //参数设置
        public static final short CMD_REQ_SET_PARAM = 0x0A;
        /**
         * The set request, set response and CMD_REQ_QUERY_PARAM all share 0x0A. The type field
         * alone cannot tell these three apart, and no switch may use two of them as case labels.
         */
        public static final short CMD_RESP_SET_PARAM = 0x0A;

        public static final short CMD_REQ_QUERY_PARAM = 0x0A;
        /**
         * ZCPacketBaseDecoder lists 0x20A but maps it to no decoder, so such frames decode to
         * header-only packets.
         */
        public static final short CMD_RESP_QUERY_PARAM = 0x20A;

        //创建群组
        public static final short CMD_REQ_CREATE_GROUP = (short) 0x8001;
        /**
         * Codes at or above 0x8000 need the (short) cast and become negative; for example, 0xf003
         * is stored as -4093. The decoder's getShort() yields the same signed value for the bytes
         * f0 03, so switch cases still match.
         */
        public static final short CMD_RESP_CREATE_GROUP = (short) 0xf003;

        //解散群组
        public static final short CMD_REQ_DISSOLVE_GROUP = (short) 0x8002;
        public static final short CMD_RESP_DISSOLVE_GROUP = (short) 0xf004;

        //加入群组
        public static final short CMD_REQ_JOIN_GROUP = (short) 0x8003;
        public static final short CMD_RESP_JOIN_GROUP = (short) 0xf005;

        public static final short CMD_RESP_JOIN_GROUP_NOTIFY = (short) 0xf006;

        //退出群组
        public static final short CMD_REQ_QUIT_GROUP = (short) 0x8004;
        public static final short CMD_RESP_QUIT_GROUP = (short) 0xf007;

        public static final short CMD_REQ_DELETE_GROUP = (short) 0x8005;

        public static final short CMD_RESP_DELETE_GROUP_NOTIFY = (short) 0xf008;

        //广播自己位置
        public static final short CMD_RESP_GPS_NOTIFY = (short) 0xf009;

        //广播用户状态
        public static final short CMD_RESP_USER_STATUS_NOTIFY = (short) 0xf00a;

        //强制退出
        public static final short CMD_RESP_FORCED_EXIT = (short) 0xf001;
        //登入成功
        public static final short CMD_RESP_GROUP_INFO = (short) 0xf002;

        //用户信息修改
        public static final short CMD_REQ_MODIFY_GROUP = (short) 0x8006;
        public static final short CMD_RESP_MODIFY_NOTIFY = (short) 0xf00b;

        //查询好友的位置信息
        public static final short CMD_REQ_QUERY_GPS = (short) 0x8009;
        public static final short CMD_RESP_QUERY_GPS = (short) 0xf00e;

        //创建停车点
        public static final short CMD_REQ_LOCATION_PLACE = (short) 0x8007;
        public static final short CMD_RESP_LOCATION_PLACE_NOTIFY = (short) 0xf00c;
        //删除停车点
        public static final short CMD_REQ_DELETE_PLACE = (short) 0x8008;
        public static final short CMD_RESP_DELETE_PLACE_NOTIFY = (short) 0xf00d;

    }

    public static class AdditionType {
    }

}
