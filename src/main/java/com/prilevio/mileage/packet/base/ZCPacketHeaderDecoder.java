/*
 * Decodes a packet from len bytes of msg starting at off.
 */
package com.prilevio.mileage.packet.base;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 包头解析
 */
public interface ZCPacketHeaderDecoder {
	ZCPacket decode(byte[] msg , int off , int len);
}
