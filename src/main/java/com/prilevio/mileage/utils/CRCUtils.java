/*
 * Computes a CRC16 over a byte range bit by bit, without a lookup table.
 */
package com.prilevio.mileage.utils;

/**
 * CRC16校验（CRC-16/CCITT-FALSE：多项式0x1021，初值0xFFFF，不反转）
 */
public class CRCUtils {

    /**
     * 计算buf[offset, offset + length)的CRC16，结果在低16位
     */
    public static int calcCrc16(byte[] buf, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            // Each byte enters the high 8 bits, so its most significant bit is the first one
            // tested against bit 15.
            crc ^= (buf[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // The left shifts leave bits above 15 in the int, but they never feed back into the low
        // 16, so masking once here gives the result.
        return crc & 0xFFFF;
    }
}
