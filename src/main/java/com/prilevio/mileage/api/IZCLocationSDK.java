/*
 * Declares the smaller location-only contract: connect, disconnect, register, upload a location,
 * stop location updates and attach the socket listeners; ZCLocationApi implements it over its own
 * TCP manager.
 */
package com.prilevio.mileage.api;

import com.prilevio.mileage.packet.req.ReqLocation;
import com.prilevio.mileage.packet.req.ReqRegisterPacket;
import com.prilevio.socket.tcp.client.listener.SocketConnectListener;
import com.prilevio.socket.tcp.client.listener.SocketDataListener;

/**
 * <h1> 接口类，提供与定位服务器交互的所有方法</h1>
 */
public interface IZCLocationSDK {
    boolean isPreviewing();

    boolean isConnected();

    void connect();

    void disconnect();

    void sendLocation(ReqLocation.Builder locPacket);

    void login(ReqRegisterPacket.Builder loginPacket);

    void stopLocation();

    void setConnectListener(SocketConnectListener callback);

    void setDataListener(SocketDataListener callback);
}
