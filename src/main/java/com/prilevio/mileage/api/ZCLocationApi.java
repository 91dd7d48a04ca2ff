/*
 * Location-only client that wraps its own ZCTcpManager. It connects to the configured host and
 * port, sends registration and location packets as given, and closes the socket on request.
 * Listeners passed to it are stored and also handed straight to the manager, so socket events
 * reach the caller without any processing here.
 */
package com.prilevio.mileage.api;

import android.content.Context;
import android.util.Log;

import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.req.ReqLocation;
import com.prilevio.mileage.packet.req.ReqRegisterPacket;
import com.prilevio.socket.tcp.client.bean.TargetInfo;
import com.prilevio.socket.tcp.client.listener.SocketConnectListener;
import com.prilevio.socket.tcp.client.listener.SocketDataListener;
import com.prilevio.vehicleservice.base.JumpApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import rx.Subscription;

/**
 * <p> ZCLocationApi
 *      <p>
 * <li> <p>libray提供的基本功能，包括SOCKET连接、SOCKET注册、SOCKET断开连接、提交定位信息
 * <li> <p>SOCKET连接：socket三次握手
 * <li> <p>SOCKET注册：设备注册__________预留
 * <li> <p>SOCKET断开连接
 * <li> <p>提交定位信息：此方法只用得到经纬度
 */

public class ZCLocationApi implements IZCLocationSDK{

    private static ZCLocationApi instance;
    private ZCTcpManager mTCPManager;
    private Subscription mSubscription;
    private DateFormat mDateFormat = new SimpleDateFormat("yy-MM-dd-HH-mm-ss");

    /**
     * Unlike ZCGroupApi it registers no listeners of its own; the manager reports nothing until
     * setConnectListener or setDataListener is called.
     */
    private ZCLocationApi(Context applicationContext) {
        mTCPManager = new ZCTcpManager(applicationContext);
    }

    /**
     * Lazy singleton; only the first call's context is used.
     */
    public static ZCLocationApi getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new ZCLocationApi(applicationContext);
        }
        return instance;
    }

    private SocketConnectListener mConnectListener;
    private SocketDataListener mDataListener;

    @Override
    public void setConnectListener(SocketConnectListener callback) {
        mConnectListener = callback;
        mTCPManager.setConnectListener(callback);
    }

    @Override
    public void setDataListener(SocketDataListener callback) {
        mDataListener = callback;
        mTCPManager.setDataListener(callback);
    }

    @Override
    public boolean isPreviewing() {
        return false;
    }

    @Override
    public boolean isConnected() {
        // Always returns false, whatever the manager's state; connect() checks the manager
        // directly instead.
        return false;
    }

    @Override
    public void connect() {
        Log.i("CBTcpClient", "isConnected = " + mTCPManager.isConnected());
        // Only starts a connection and sends no registration, so callers must call login
        // themselves.
        if (!mTCPManager.isConnected()) {
            //连接
            mTCPManager.connect(new TargetInfo(JumpApplication.getInstance().setSocketHost(), ZCPacketConst.TCP_PORT));
        }
    }

    @Override
    public void disconnect() {
        mTCPManager.disconnect();
    }

    @Override
    public void login(ReqRegisterPacket.Builder loginPacket) {
        mTCPManager.sendData(loginPacket.getBytes());
    }

    @Override
    public void sendLocation(ReqLocation.Builder locPacket) {
        // Sent with no registration check, unlike ZCGroupApi.sendLocation.
        byte[] postData = locPacket.getBytes();
        mTCPManager.sendData(postData);
    }

    @Override
    public void stopLocation() {
        // Unsubscribes only when a subscription is held and still active, so a repeated call does
        // nothing further.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void release() {
        // Does not close the socket; it only stops the subscription.
        stopLocation();
    }

}
