/*
 * Turns a packet into a ByteBuffer for sending.
 */
package com.prilevio.mileage.packet.base;

import com.prilevio.mileage.packet.decode.ZCPacket;

import java.nio.ByteBuffer;

/**
 * 编码
 *
 */
public interface ZCPacketEncoder {
	ByteBuffer encode(ZCPacket message);
}
