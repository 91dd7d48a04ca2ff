package com.prilevio.socket.udp.client.bean;

import com.prilevio.socket.tcp.client.bean.TargetInfo;
import com.prilevio.socket.tcp.client.bean.TcpMsg;

public class UdpMsg extends TcpMsg {

    public UdpMsg(byte[] mBytes, TargetInfo mTargetInfo, MsgType mType) {
        super(mBytes, mTargetInfo, mType);
    }

    public UdpMsg(String mBytes, TargetInfo mTargetInfo, MsgType mType) {
        super(mBytes, mTargetInfo, mType);
    }

    public UdpMsg(int mBufferSize) {
        super(mBufferSize);
    }

}
