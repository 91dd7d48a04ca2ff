package com.prilevio.socket.udp.client;

/**
 * udp客户端（未使用，只作UdpClientListener的参数类型）
 */
public class CBUdp {
}
