/*
 * Declares the callbacks a UDP client reports to: start, stop, sent and received messages, raw
 * handled bytes and errors, plus a do-nothing base implementation.
 */
package com.prilevio.socket.udp.client.listener;

import com.prilevio.socket.udp.client.CBUdp;
import com.prilevio.socket.udp.client.bean.UdpMsg;

/**
 * 统一回调处理
 * 客户端连接状态
 */

public interface UdpClientListener {
    /**
     * 启动
     */
    void onStart(CBUdp udpClient);

    /**
     * 停止
     */
    void onStop(CBUdp udpClient);

    void onSend(CBUdp udpClient, UdpMsg udpMsg);

    void onReceive(CBUdp udpClient, UdpMsg udpMsg);

    void onHandler(CBUdp udpClient, byte[] msg);

    void onError(CBUdp udpClient, String msg, Exception e);

    /**
     * Every method body is empty, so a subclass overrides only the callbacks it cares about and
     * silently ignores the rest.
     */
    class SimpleUdpClientListener implements UdpClientListener {

        @Override
        public void onStart(CBUdp udpClient) {

        }

        @Override
        public void onStop(CBUdp udpClient) {

        }

        @Override
        public void onSend(CBUdp udpClient, UdpMsg udpMsg) {

        }

        @Override
        public void onReceive(CBUdp udpClient, UdpMsg udpMsg) {

        }

        @Override
        public void onHandler(CBUdp udpClient, byte[] msg) {

        }

        @Override
        public void onError(CBUdp udpClient, String userTag, Exception e) {

        }
    }

}
