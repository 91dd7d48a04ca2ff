/*
 * Parses a T from ilen bytes of datas starting at index ioff.
 */
package com.prilevio.mileage.interfaces;

/**
 * 响应packet
 */
public interface IResponsePacket<T> {
	T parser(byte[] datas, int ioff, int ilen);
}
