/*
 * Declares the group-side operations against the location server: connection control,
 * registration, location upload, one call per group action (join, dissolve, quit, member delete,
 * create, modify, place set and delete, GPS query) and the two socket listener hooks. ZCGroupApi
 * implements it. Every group action goes through one shared send path, which first checks the
 * connection, the registration and the group-info acknowledgement.
 */
package com.prilevio.mileage.api;

import com.prilevio.mileage.packet.req.ReqBaseGroupPacket;
import com.prilevio.mileage.packet.req.ReqCreateGroupPacket;
import com.prilevio.mileage.packet.req.ReqDeleteGroupPacket;
import com.prilevio.mileage.packet.req.ReqJoinGroupPacket;
import com.prilevio.mileage.packet.req.ReqLocation;
import com.prilevio.mileage.packet.req.ReqLocationPlacePacket;
import com.prilevio.mileage.packet.req.ReqModifyPacket;
import com.prilevio.mileage.packet.req.ReqQueryGPSPacket;
import com.prilevio.mileage.packet.req.ReqRegisterPacket;
import com.prilevio.socket.tcp.client.listener.SocketConnectListener;
import com.prilevio.socket.tcp.client.listener.SocketDataListener;

/**
 * <h1> 接口类，提供与定位服务器交互的所有方法</h1>
 */
public interface IZCGroupSDK {
    boolean isPreviewing();

    boolean isConnected();

    void connect();

    void disconnect();

    /**
     * In ZCGroupApi the flag is only recorded before the socket is closed; the no-argument
     * disconnect passes false.
     */
    void disconnect(boolean needLoad);

    void sendLocation(ReqLocation.Builder locPacket);

    void login(ReqRegisterPacket.Builder loginPacket);

    void join(ReqJoinGroupPacket.Builder req);

    void dissolve(ReqBaseGroupPacket.Builder req);

    void quit(ReqBaseGroupPacket.Builder req);

    void delete(ReqDeleteGroupPacket.Builder req);

    void create(ReqCreateGroupPacket.Builder req);

    void modify(ReqModifyPacket.Builder req);

    void locationPlace(ReqLocationPlacePacket.Builder req);

    void deletePlace(ReqBaseGroupPacket.Builder req);

    void query(ReqQueryGPSPacket.Builder req);

    void setConnectListener(SocketConnectListener callback);

    void setDataListener(SocketDataListener callback);
}
