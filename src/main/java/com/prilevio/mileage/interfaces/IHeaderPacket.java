/*
 * Lets a packet type take a parsed header and return a T for chained calls.
 */
package com.prilevio.mileage.interfaces;

import com.prilevio.mileage.packet.decode.ZCPacket;

/**
 * 设置包头
 *
 */
public interface IHeaderPacket<T> {

    T setHeader(ZCPacket header);

}
