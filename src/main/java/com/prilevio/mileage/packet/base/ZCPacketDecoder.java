package com.prilevio.mileage.packet.base;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 解码
 *
 */
public interface ZCPacketDecoder {
	/**
	 * 数据解码, 解析msg,
	 *
	 */
	ZCPacket decode(ZCPacket zcPacket, byte[] msg, int idx, int size) throws Exception;
}
