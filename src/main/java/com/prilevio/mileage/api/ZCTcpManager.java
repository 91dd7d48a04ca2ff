/*
 * Wraps one CBTcpClient per target and turns its callbacks into simpler connect and data listener
 * calls. Frames are split using ZCPacketConst.PACKET_ID as both the start and end marker, the
 * client sends heartbeats every 5 s, and its built-in reconnect is off. Instead, a failed connect
 * is retried here after 1 s, up to five times, but only once a connection has succeeded since the
 * last disconnect(). While connected, CheckHeart polls every 10 s and forces a disconnect when no
 * frame has arrived for more than 20 s.
 */
package com.prilevio.mileage.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prilevio.common.utils.LogUtil;
import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.utils.ZCPacketUtils;
import com.prilevio.socket.tcp.client.CBTcpClient;
import com.prilevio.socket.tcp.client.TcpConnConfig;
import com.prilevio.socket.tcp.client.bean.TargetInfo;
import com.prilevio.socket.tcp.client.bean.TcpMsg;
import com.prilevio.socket.tcp.client.helper.stickpackage.SpecifiedStickPackageHelper;
import com.prilevio.socket.tcp.client.listener.SocketConnectListener;
import com.prilevio.socket.tcp.client.listener.SocketDataListener;
import com.prilevio.socket.tcp.client.listener.TcpClientListener;
import com.prilevio.socket.utils.CBSocketLog;

import java.net.SocketException;

public class ZCTcpManager implements TcpClientListener {

    private final String TAG = ZCTcpManager.class.getSimpleName();
    private Context context;
    private SocketDataListener mDataListener;
    private SocketConnectListener mConnectListener;
    /**
     * Set by onConnected and cleared by disconnect(); it gates the retries in mReconnectRunnable.
     */
    private boolean reconnect = false;
    /**
     * Retry counter, reset to zero on each successful connection.
     */
    private int connectCount = 0;

    public ZCTcpManager(Context applicationContext) {
        context = applicationContext;
    }

    public void setDataListener(SocketDataListener callback) {
        mDataListener = callback;
    }

    public void setConnectListener(SocketConnectListener callback) {
        mConnectListener = callback;
    }

    Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isConnected()) {
                // The count is incremented before the flag is checked, so attempts made while
                // reconnect is false still use up the budget. Values 0 to 4 pass, giving at most
                // five retries between successful connections.
                if (connectCount++ < 5 && reconnect) {
                    CBSocketLog.e(TAG, "mReconnectRunnable reconnect,connectCount:" + connectCount);
                    connect(targetInfo);
                }
            }
        }
    };

    private TargetInfo targetInfo;
    private CheckHeart heart = new CheckHeart();

    public void setTargetInfo(TargetInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    /**
     * Stores the target for later retries, fetches the client for it, registers this manager and
     * applies the framing, heartbeat and read settings on every call. The actual connect starts
     * only when the client reports itself disconnected.
     */
    public void connect(TargetInfo targetInfo) {
        this.targetInfo = targetInfo;
        if (this.targetInfo != null) {
            //构建client对象
            tcpClient = CBTcpClient.getTcpClient(this.targetInfo);
            //添加监听，可以添加多个监听
            tcpClient.addTcpClientListener(this);
            //配置信息
            tcpClient.config(new TcpConnConfig.Builder()
                            .setStickPackageHelper(new SpecifiedStickPackageHelper(
                                    new byte[]{ZCPacketConst.PACKET_ID},
                                    new byte[]{ZCPacketConst.PACKET_ID}
                            ))
                            .setIsReconnect(false)
                            .setSendHeartTimeMillis(5 * 1000)
                            .setReadStrategy(TcpConnConfig.ReadStrategy.AutoReadToTrailer)
                            .create()
            );
            //连接，如果已经连接，自己处理
            if (tcpClient.isDisconnected()) {
                tcpClient.connect();
            }
        }

    }
    //发送消息
    public void sendData(byte[] data) {
        // Data is handed off only when a client exists; before the first connect() it is dropped.
        if (tcpClient != null) {
            tcpClient.sendMsg(data);
        }
    }
    //断开连接
    public void disconnect() {
        if (tcpClient != null && tcpClient.isConnected()) {
            tcpClient.disconnect();
        }
        // Clearing the flag stops any queued retry from reconnecting; connectCount is left as it
        // is.
        reconnect = false;
    }
    //释放资源
    public void release() {
        // Only detaches the listener; the client's connection is not closed here.
        if (tcpClient != null) {
            tcpClient.removeTcpClientListener(this);
        }
    }

    public boolean isConnected() {
        return tcpClient != null && tcpClient.isConnected();
    }
    private CBTcpClient tcpClient;

    @Override
    public void onConnected(CBTcpClient client) {
        LogUtil.write("d", TAG, "ZCTcpManager: onConnected");
        reconnect = true;
        connectCount = 0;
        // Starts the heartbeat watchdog; a second start is ignored while one is running.
        heart.checkHeartTimer();
        if (mConnectListener != null) {
            mConnectListener.onConnected();
        }
    }

    @Override
    public void onSend(CBTcpClient client, TcpMsg tcpMsg) {
        if (tcpMsg == null) {
            Log.i(TAG, "ZCTcpManager: onSend:null");
        } else {
            byte[] data = tcpMsg.getSourceDataBytes();
            if (tcpMsg != null && data != null) {

                if (mDataListener != null) {
                    mDataListener.onSent();
                }

                LogUtil.write("d", TAG, "ZCTcpManager: onSended = " + ((tcpMsg != null && tcpMsg.getSourceDataBytes() != null) ? ZCPacketUtils.bytesToString(tcpMsg.getSourceDataBytes()) : "null"));
            } else {
                Log.i(TAG, "SocketClient: onSend: data is empty");
            }
        }

    }

    @Override
    public void onDisconnected(CBTcpClient client, String msg, Exception e) {
        CBSocketLog.e(TAG, "ZCTcpManager: onDisconnected = " + msg);
        if (mConnectListener != null) {
            mConnectListener.onDisconnect(msg);
        }
        // Stops the watchdog. Because this clears every pending message on heartTimer, it also
        // cancels any retry queued by onConnectError.
        heart.closeHeartTimer();
    }

    @Override
    public void onConnectError(String msg) {
        // The retry runs on heartTimer, the same handler as the watchdog.
        heartTimer.postDelayed(mReconnectRunnable,1000);
    }

    @Override
    public void onReceive(CBTcpClient client, TcpMsg tcpMsg) {
        if (tcpMsg == null) {
            Log.i(TAG, "ZCTcpManager: onResponse:null");
        } else {
            byte[] data = tcpMsg.getSourceDataBytes();
            if (tcpMsg != null && data != null) {

                LogUtil.write("d", TAG, "ZCTcpManager: onResponse: 【" + data.length + "==" + ZCPacketUtils.bytesToString(data) + "】");
                if (data == null) {
                    Log.i(TAG, "ZCTcpManager: onResponse: packet is null");
                } else {
                    // Any incoming frame, not only heartbeat replies, counts as proof of life for
                    // the watchdog.
                    heart.setHeartTimeMillis(System.currentTimeMillis());

                    if (mDataListener != null) {
                        mDataListener.onReceiver(tcpMsg.getSourceDataBytes());
                    }

                }
            } else {
                Log.i(TAG, "SocketClient: onResponse: data is empty");
            }
        }

    }

    @Override
    public void onValidationFail(CBTcpClient client, TcpMsg tcpMsg) {
        Log.i(TAG, "ZCTcpManager: onValidationFail");
    }

    /**
     * Main-looper handler used for both the watchdog loop and connect-error retries.
     */
    private Handler heartTimer = new Handler(Looper.getMainLooper());

    private class CheckHeart {
        /**
         * Longest allowed silence, in ms, before the connection is dropped.
         */
        final int TIME_OUT = 20 * 1000;

        private long heartTimeMillis;

        public void setHeartTimeMillis(long heartTimeMillis) {
            this.heartTimeMillis = heartTimeMillis;
        }

        private boolean isStartCheckHeart;

        /**
         * The first check runs at once. A timestamp of 0 means nothing has been received yet and
         * never times out. Otherwise, with a last frame at 100,000 ms and a check at 125,000 ms,
         * the gap of 25,000 exceeds 20,000 and the client is disconnected. Checks repeat every 10
         * s, so a dead link is caught 20 to 30 s after the last frame.
         */
        public void checkHeartTimer() {
            if (!isStartCheckHeart) {
                isStartCheckHeart = true;
                if (heartTimer != null) {
                    heartTimer.post(new Runnable() {
                        @Override
                        public void run() {
                            long currentTimeMillis = System.currentTimeMillis();
                            Log.i(TAG, "currentTimeMillis = " + currentTimeMillis + ",heartTimeMillis = " + heartTimeMillis + ",diff = " + (currentTimeMillis - heartTimeMillis));

                            if (currentTimeMillis - heartTimeMillis > TIME_OUT && heartTimeMillis != 0) {
                                tcpClient.disconnect(TAG + ",CheckHeart timeout > " + TIME_OUT, new SocketException("SocketException"));
                                closeHeartTimer();
                            } else {
                                heartTimer.postDelayed(this, 10 * 1000);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Resets the state so the next checkHeartTimer starts a fresh loop, and removes all
         * callbacks on heartTimer, not only the watchdog's.
         */
        public void closeHeartTimer() {
            isStartCheckHeart = false;
            heartTimeMillis = 0;
            if (heartTimer != null) {
                heartTimer.removeCallbacksAndMessages(null);
            }
        }

    }
}
