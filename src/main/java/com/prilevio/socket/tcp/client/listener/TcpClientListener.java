/*
 * CBTcpClient calls these for a connection made, a failed connect, each message sent or received,
 * and a disconnect with its reason and any exception.
 */
package com.prilevio.socket.tcp.client.listener;

import com.prilevio.socket.tcp.client.CBTcpClient;
import com.prilevio.socket.tcp.client.bean.TcpMsg;

/**
 * tcp客户端事件，都在主线程回调
 */
public interface TcpClientListener {
    void onConnected(CBTcpClient client);

    void onSend(CBTcpClient client, TcpMsg tcpMsg);

    void onDisconnected(CBTcpClient client, String msg, Exception e);

    void onConnectError(String msg);

    void onReceive(CBTcpClient client, TcpMsg tcpMsg);

    void onValidationFail(CBTcpClient client, TcpMsg tcpMsg);
}
