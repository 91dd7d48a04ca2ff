/*
 * Callbacks for one received frame's bytes and for a completed send.
 */
package com.prilevio.socket.tcp.client.listener;

/**
 * 收到一帧数据 / 发出一条数据
 */
public interface SocketDataListener {
    void onReceiver(byte[] data);

    void onSent();
}
