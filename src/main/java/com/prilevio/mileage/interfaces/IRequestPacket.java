/*
 * Builds a request, exposing its wire bytes and the packet object it fills.
 */
package com.prilevio.mileage.interfaces;

/**
 * 请求packet
 */
public interface IRequestPacket<T> {
	byte[] getBytes();
	T getPacket();
}
