/*
 * Wraps the bytes of one sent or received message together with its target and direction; only the
 * bytes can be read from outside.
 */
package com.prilevio.socket.tcp.client.bean;

/**
 * 一条收发的消息；收到的消息是一整帧（含首尾分隔符）
 */
public class TcpMsg {
    public enum MsgType {
        Send, Receive
    }

    private int id;
    private byte[] sourceDataBytes;
    private TargetInfo target;
    private MsgType mMsgType;

    public TcpMsg(byte[] data, TargetInfo target, MsgType type) {
        this.sourceDataBytes = data;
        this.target = target;
        this.mMsgType = type;
    }

    public TcpMsg(String data, TargetInfo target, MsgType type) {
        // String.getBytes without a charset uses the platform default charset.
        this(data.getBytes(), target, type);
    }

    /**
     * This form leaves the data null; CBTcpClient queues it only to wake its sender, which drops
     * it before writing.
     */
    public TcpMsg(int id) {
        this.id = id;
    }

    public byte[] getSourceDataBytes() {
        return sourceDataBytes;
    }
}
