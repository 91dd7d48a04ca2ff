/*
 * Formats raw packet bytes as space-separated uppercase hex for display; an empty array gives an
 * empty string.
 */
package com.prilevio.mileage.utils;

/**
 * 数据包工具
 */
public class ZCPacketUtils {

    /**
     * 十六进制显示，如 "7E 00 05 80 04 01 CC CC 7E"
     */
    public static String bytesToString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // Masking with 0xFF stops sign extension, so (byte) 0x80, which is -128, prints as
            // "80".
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
