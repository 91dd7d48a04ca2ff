/*
 * Reads one delimited frame per call in two phases: a sliding window drops bytes until the head
 * appears, then bytes are appended until the tail ends the buffer. With head and tail both 7E, the
 * stream 00 7E 01 02 7E yields 7E 01 02 7E, and the leading 00 is dropped. A partial frame at the
 * end of the stream is lost.
 */
package com.prilevio.socket.tcp.client.helper.stickpackage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 特定字符的包头和包尾：丢弃包头之前的字节，读到包尾为止，返回的包含包头和包尾
 */
public class SpecifiedStickPackageHelper implements AbsStickPackageHelper {
    private byte[] head;
    private byte[] tail;

    public SpecifiedStickPackageHelper(byte[] head, byte[] tail) {
        this.head = head;
        this.tail = tail;
    }

    @Override
    public byte[] execute(InputStream is) throws IOException {
        // Starts at 64 bytes, or larger if head and tail together need more, and doubles whenever
        // it fills.
        byte[] buf = new byte[Math.max(64, head.length + tail.length)];
        int n = 0;
        // 找包头：只保留最近读到的head.length个字节
        while (n < head.length || !endsWith(buf, n, head)) {
            int b = is.read();
            if (b == -1) {
                return null;
            }
            if (n == head.length) {
                // Runs only when the window is full: it shifts the window left by one byte so it
                // keeps the last head.length bytes.
                System.arraycopy(buf, 1, buf, 0, --n);
            }
            buf[n++] = (byte) b;
        }
        // 读到包尾，包尾不与包头重叠
        do {
            int b = is.read();
            if (b == -1) {
                return null;
            }
            if (n == buf.length) {
                buf = Arrays.copyOf(buf, n * 2);
            }
            buf[n++] = (byte) b;
        } while (n < head.length + tail.length || !endsWith(buf, n, tail));
        return Arrays.copyOf(buf, n);
    }

    private static boolean endsWith(byte[] buf, int n, byte[] end) {
        for (int i = 0; i < end.length; i++) {
            if (buf[n - end.length + i] != end[i]) {
                return false;
            }
        }
        return true;
    }
}
