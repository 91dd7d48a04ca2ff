/*
 * Wraps a UDP message by reusing the TCP message type unchanged; each constructor passes its
 * arguments straight to the matching parent constructor.
 */
package com.prilevio.socket.udp.client.bean;

import com.prilevio.socket.tcp.client.bean.TargetInfo;
import com.prilevio.socket.tcp.client.bean.TcpMsg;

public class UdpMsg extends TcpMsg {

    public UdpMsg(byte[] data, TargetInfo target, MsgType type) {
        super(data, target, type);
    }

    public UdpMsg(String data, TargetInfo target, MsgType type) {
        super(data, target, type);
    }

    public UdpMsg(int id) {
        super(id);
    }

}
