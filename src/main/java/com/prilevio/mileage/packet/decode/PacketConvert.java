package com.prilevio.mileage.packet.decode;

/**
 * 数据类型转换
 *
 */
public class PacketConvert {

}
