/*
 * Callbacks for a connection coming up and for it going down, with a reason.
 */
package com.prilevio.socket.tcp.client.listener;

/**
 * 连接状态
 */
public interface SocketConnectListener {
    void onConnected();

    void onDisconnect(String msg);
}
