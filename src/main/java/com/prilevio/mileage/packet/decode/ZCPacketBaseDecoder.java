/*
 * Turns one received frame into a packet. It reads the 5-byte header after the lead byte, picks a
 * body decoder by message type and lets that decoder parse the body. Frames with an unlisted type,
 * or whose body decoder throws, fall back to a plain packet that carries only the header.
 * getDecoder checks the SparseArray first and otherwise creates a new decoder from the type.
 */
package com.prilevio.mileage.packet.decode;

import android.util.SparseArray;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.base.ZCPacketDecoder;
import com.prilevio.mileage.packet.base.ZCPacketHeaderDecoder;

import java.nio.ByteBuffer;

/**
 * 根据数据包类型转换类型
 */
public class ZCPacketBaseDecoder implements ZCPacketHeaderDecoder {
    private SparseArray<ZCPacketDecoder> decoderSparseArray = new SparseArray<>();


    @Override
    public ZCPacket decode(byte[] msg, int off, int len) {
        // The window skips the lead byte and the trailing byte: for off 0 and len 12 it spans
        // indexes 1 to 10. len must be at least 7 (1 lead, 5 header and 1 trailing byte). Smaller
        // frames throw here, outside the try below, and the exception reaches the caller.
        ByteBuffer bf = ByteBuffer.wrap(msg, off + 1, len - 2);

        // The buffer's default byte order is big-endian, so the bytes 01 02 read as a size of 258.
        short size = bf.getShort();
        short msgType = bf.getShort();
        byte seq = bf.get();

        ZCPacket.Builder header = new ZCPacket.Builder()
                .setMsgSize(size)
                .setMsgType(msgType)
                .setSeq(seq);

        ZCPacket zcPacket = null;
        // The type is the signed short from the frame, so the bytes f0 03 give -4093, which is
        // CMD_RESP_CREATE_GROUP.
        ZCPacketDecoder decoder = getDecoder(msgType);

        if (decoder == null) {
            // The fallback is an empty packet whose header field holds the parsed header, so
            // callers can still read the type and sequence.
            zcPacket = new ZCPacket.Builder().getPacket().setHeader(header.getPacket());
        } else {
            try {
                // The body starts at off + 6, right after the lead byte and the 5 header bytes,
                // and excludes the final byte of the frame.
                zcPacket = decoder.decode(header.getPacket(), msg, off + 6, len - 7);
            } catch (Exception e) {
                // Any exception from the body decoder, such as a BufferUnderflowException from a
                // short body, is logged and replaced by the same header-only fallback.
                e.printStackTrace();
                zcPacket = new ZCPacket.Builder().getPacket().setHeader(header.getPacket());
            }
        }

        return zcPacket;
    }

    private ZCPacketDecoder getDecoder(short msgType) {
        // SparseArray.get returns null for a missing key, so a type falls through to the switch
        // unless an entry has been stored for it.
        ZCPacketDecoder decoder = decoderSparseArray.get(msgType);
        if (decoder == null) {
            switch (msgType) {
                //注册返回
                case ZCPacketConst.CBCmdType.CMD_RESP_REGISTER: {
                    decoder = new ZCPacketRegDecoder();
                    break;
                }
                //通用回复
                case ZCPacketConst.CBCmdType.CMD_RESP_GENERAL_PARAM: {
                    decoder = new ZCPacketCommDecoder();
                    break;
                }
                // This type is listed without a decoder, so its frames get the header-only
                // fallback, like unknown types.
                case ZCPacketConst.CBCmdType.CMD_RESP_QUERY_PARAM: {
                    break;
                }
                case ZCPacketConst.CBCmdType.CMD_RESP_CREATE_GROUP: {

                    decoder = new ZCPacketRespCreateGroupDecoder();
                    break;
                }
                case ZCPacketConst.CBCmdType.CMD_RESP_DISSOLVE_GROUP: {

                    decoder = new ZCPacketRespDissolveGroupDecoder();
                    break;
                }
                case ZCPacketConst.CBCmdType.CMD_RESP_JOIN_GROUP: {

                    decoder = new ZCPacketRespJoinGroupDecoder();

                    break;
                }
                case ZCPacketConst.CBCmdType.CMD_RESP_JOIN_GROUP_NOTIFY: {

                    decoder = new ZCPacketRespJoinGroupNotifyDecoder();
                    break;
                }
                // The quit response is handled by the quit-group notify decoder.
                case ZCPacketConst.CBCmdType.CMD_RESP_QUIT_GROUP: {

                    decoder = new ZCPacketRespQuitGroupNotifyDecoder();
                    break;
                }
                case ZCPacketConst.CBCmdType.CMD_RESP_DELETE_GROUP_NOTIFY: {

                    decoder = new ZCPacketRespDeleteGroupNotifyDecoder();
                    break;
                }

                case ZCPacketConst.CBCmdType.CMD_RESP_GPS_NOTIFY: {

                    decoder = new ZCPacketRespGPSNotifyDecoder();
                    break;
                }

                //登入成功
                case ZCPacketConst.CBCmdType.CMD_RESP_GROUP_INFO: {
                    decoder = new ZCPacketRespGroupInfoDecoder();
                    break;
                }
                //用户状态修改
                case ZCPacketConst.CBCmdType.CMD_RESP_USER_STATUS_NOTIFY: {
                    decoder = new ZCPacketRespUserStatusNotifyDecoder();
                    break;
                }
                case ZCPacketConst.CBCmdType.CMD_RESP_FORCED_EXIT: {
                    decoder = new ZCPacketRespForcedExitDecoder();
                    break;
                }
                //停车点通知
                case ZCPacketConst.CBCmdType.CMD_RESP_LOCATION_PLACE_NOTIFY: {
                    decoder = new ZCPacketRespLocationPlaceNotifyDecoder();
                    break;
                }
                case ZCPacketConst.CBCmdType.CMD_RESP_DELETE_PLACE_NOTIFY: {
                    decoder = new ZCPacketRespDeletePlaceNotifyDecoder();
                    break;
                }
                case ZCPacketConst.CBCmdType.CMD_RESP_MODIFY_NOTIFY: {
                    decoder = new ZCPacketRespModifyNotifyDecoder();
                    break;
                }
                case ZCPacketConst.CBCmdType.CMD_RESP_QUERY_GPS: {
                    decoder = new ZCPacketRespFriendGPSDecoder();
                    break;
                }

                // Unlisted types, including every request code, leave the decoder null.
                default:
                    break;

            }
        }


        return decoder;
    }


}
