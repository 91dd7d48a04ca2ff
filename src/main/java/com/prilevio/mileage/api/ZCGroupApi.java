/*
 * Group-session client that owns one ZCTcpManager and sits between it and the app. It opens the
 * socket to the configured host, sends a registration packet built from the cached user, and
 * relays each group request once the connection, registration and group-info state allow it.
 * Incoming frames are decoded and handed to the most recently added IGroupCallback, then passed
 * raw to an optional outer data listener. A disconnect resets the cached session flags in
 * AppCacheManager and schedules a delayed retry on a main-looper Handler; the delay depends on the
 * foreground screen and the last group visit time.
 */
package com.prilevio.mileage.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.prilevio.common.AppManager;
import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.common.utils.NetUtils;
import com.prilevio.mileage.callback.IGroupCallback;
import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.base.ZCIncrementNumber;
import com.prilevio.mileage.packet.base.ZCPacketHeaderDecoder;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.packet.decode.ZCPacketBaseDecoder;
import com.prilevio.mileage.packet.req.ReqBaseGroupPacket;
import com.prilevio.mileage.packet.req.ReqCreateGroupPacket;
import com.prilevio.mileage.packet.req.ReqDeleteGroupPacket;
import com.prilevio.mileage.packet.req.ReqJoinGroupPacket;
import com.prilevio.mileage.packet.req.ReqLocation;
import com.prilevio.mileage.packet.req.ReqLocationPlacePacket;
import com.prilevio.mileage.packet.req.ReqModifyPacket;
import com.prilevio.mileage.packet.req.ReqQueryGPSPacket;
import com.prilevio.mileage.packet.req.ReqRegisterPacket;
import com.prilevio.socket.tcp.client.bean.TargetInfo;
import com.prilevio.socket.tcp.client.listener.SocketConnectListener;
import com.prilevio.socket.tcp.client.listener.SocketDataListener;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZCGroupApi implements IZCGroupSDK, SocketConnectListener, SocketDataListener {
    private static final String TAG = ZCGroupApi.class.getSimpleName();

    private static ZCGroupApi instance;
    private ZCTcpManager mTCPManager;

    private SocketConnectListener mConnectListener;
    private SocketDataListener mDataListener;
    private DateFormat mDateFormat = new SimpleDateFormat("yy-MM-dd-HH-mm-ss");

    private boolean isNeedConnect = true;
    private ZCPacketHeaderDecoder decoder = new ZCPacketBaseDecoder();
    private boolean isLoad;

    /**
     * Appends even when the callback is already present, so duplicates are kept; only the last
     * entry is ever notified.
     */
    public void addCallback(IGroupCallback groupCallback) {
        mCallbackList.add(groupCallback);
    }

    /**
     * The check uses equals through contains, so an equal callback keeps its earlier position
     * instead of becoming the notified last entry.
     */
    public void addCallbackExists(IGroupCallback groupCallback) {
        if (!mCallbackList.contains(groupCallback)) {
            addCallback(groupCallback);
        }
    }

    public void removeCallback(IGroupCallback groupCallback) {
        mCallbackList.remove(groupCallback);
    }

    /**
     * Ordered list; onReceiver and onConnectStatusChange notify only its final element, so the
     * latest registration acts as the active receiver.
     */
    private List<IGroupCallback> mCallbackList = new ArrayList<>();


    /**
     * Registers itself as both listeners of the manager. Listeners set later through
     * setConnectListener or setDataListener (the send service) get the same events after its own
     * dispatch.
     */
    private ZCGroupApi(Context applicationContext) {
        mTCPManager = new ZCTcpManager(applicationContext);
        mTCPManager.setConnectListener(this);
        mTCPManager.setDataListener(this);
    }

    /**
     * Lazily creates the single instance; the context given on the first call is the one kept, and
     * later arguments are ignored.
     */
    public static ZCGroupApi getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new ZCGroupApi(applicationContext);
        }
        return instance;
    }

    @Override
    public void setConnectListener(SocketConnectListener callback) {
        mConnectListener = callback;
    }

    @Override
    public void setDataListener(SocketDataListener callback) {
        mDataListener = callback;
    }

    /**
     * Posted by reconnect(); it rechecks the connection when it fires, so a socket that came back
     * in the meantime is not reopened.
     */
    Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isConnected()) {
                connect();
            }
        }
    };

    /**
     * Main-looper handler, so delayed reconnects run on the UI thread.
     */
    private Handler mReconnectHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isPreviewing() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return mTCPManager != null && mTCPManager.isConnected();
    }

    @Override
    public void connect() {
        LogUtil.write(TAG, "TCP isConnected = " + mTCPManager.isConnected());

        // When the socket is down, registration is sent right after the connect request; when it
        // is up, registration is repeated only if the cache says it has not been accepted.
        if (!mTCPManager.isConnected()) {
            //连接
            mTCPManager.connect(new TargetInfo(JumpApplication.getInstance().setSocketHost(), ZCPacketConst.TCP_PORT));
            login();

        } else {
            if (!AppCacheManager.get().isSocketRegister()) {
                login();
            }
        }

    }

    /**
     * Returns without sending when no user is cached or the user has no phone SN, so connect() can
     * leave the socket open but unregistered.
     */
    private void login() {
        RespUserInfo user = AppCacheManager.get().getUserInfo();
        if (user == null) {
            return;
        }

        if (TextUtils.isEmpty(user.getPhoneSn())) {
            return;
        }
        String userName = user.getNick();
        LogUtil.i(TAG, "login");
        ReqRegisterPacket.Builder packet = new ReqRegisterPacket.Builder();
        packet.setDeviceVendor(0);
        packet.setDeviceUUID(user.getPhoneSn());
        packet.setLoginType(0);
        packet.setType(1);
        packet.setNick(userName);
        packet.setHead(user.getHead());
        packet.setDeviceType("ANDROID" + Build.VERSION.RELEASE);
        // The serial number is narrowed to a byte, keeping only its low 8 bits: for example 300
        // becomes 44.
        packet.setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
        packet.setMsgType(ZCPacketConst.CBCmdType.CMD_REQ_REGISTER);
        login(packet);
    }

    @Override
    public void disconnect() {
        disconnect(false);
    }

    @Override
    public void disconnect(boolean isLoad) {
        // Stores the flag and closes the socket; the manager's disconnect also turns off its own
        // connect-error retries.
        this.isLoad = isLoad;
        mTCPManager.disconnect();
    }

    @Override
    public void sendLocation(ReqLocation.Builder locPacket) {
        // Locations are dropped silently until the cache marks the socket as registered.
        if (AppCacheManager.get().isSocketRegister()) {
            mTCPManager.sendData(locPacket.getBytes());
        }
    }

    @Override
    public void login(ReqRegisterPacket.Builder loginPacket) {
        // Sends as given, with no connection or registration check, unlike sendLocation.
        mTCPManager.sendData(loginPacket.getBytes());
    }

    public void release() {

    }

    /**
     * @param req 加入
     */
    @Override
    public void join(ReqJoinGroupPacket.Builder req) {
        sendLogicMsg(req);
    }

    /**
     * @param req 解散
     */
    @Override
    public void dissolve(ReqBaseGroupPacket.Builder req) {
        sendLogicMsg(req);
    }

    /**
     * @param req 退出
     */
    @Override
    public void quit(ReqBaseGroupPacket.Builder req) {
        sendLogicMsg(req);
    }

    /**
     * @param req 删除群成员
     */
    @Override
    public void delete(ReqDeleteGroupPacket.Builder req) {
        sendLogicMsg(req);
    }

    /**
     * @param req 创建
     */
    @Override
    public void create(ReqCreateGroupPacket.Builder req) {
        sendLogicMsg(req);
    }

    /**
     * @param req 修改
     */
    @Override
    public void modify(ReqModifyPacket.Builder req) {
        sendLogicMsg(req);
    }

    /**
     * @param req 地点
     */
    @Override
    public void locationPlace(ReqLocationPlacePacket.Builder req) {
        sendLogicMsg(req);
    }

    /**
     * @param req 删除地点
     */
    @Override
    public void deletePlace(ReqBaseGroupPacket.Builder req) {
        sendLogicMsg(req);
    }

    /**
     * @param req 查询
     */
    @Override
    public void query(ReqQueryGPSPacket.Builder req) {
        sendLogicMsg(req);
    }


    /**
     * Repairs at most one missing step before sending. Not connected leads to connect(); connected
     * but unregistered leads to login(); registered without a group-info acknowledgement leads to
     * a full disconnect, a 500 ms sleep on the calling thread and a new connect().
     */
    public void sendLogicMsg(ZCPacket.Builder req) {
        if (!isConnected()) {
            connect();
        } else if (!AppCacheManager.get().isSocketRegister()) {
            login();
        } else if (!AppCacheManager.get().isGroupInfoAck()) {
            LogUtil.write("d", TAG, req + "TCP isGroupInfoAck....................");
            disconnect();
            SystemClock.sleep(500);
            connect();
        }

        // The request is sent in every branch, including right after a reconnect attempt; the
        // manager only skips it when no client object exists yet.
        mTCPManager.sendData(req.getBytes());
    }


    // 接收消息
    @Override
    public void onReceiver(byte[] data) {

        // Frames shorter than 7 bytes are ignored entirely, including by the outer data listener.
        if (data.length >= 7) {

            ZCPacket packet = decoder.decode(data, 0, data.length);

            // Only the last registered callback gets the decoded packet; a null decode result
            // still lets the raw bytes reach mDataListener below.
            if (packet != null && mCallbackList != null && mCallbackList.size() > 0) {
                mCallbackList.get(mCallbackList.size() - 1).onCallback(true, packet);
            }
            if (mDataListener != null) mDataListener.onReceiver(data);
            LogUtil.i(TAG, "TCP callbackList = " + mCallbackList);
        }
    }

    @Override
    public void onSent() {

    }

    /**
     * socket链接成功
     */
    @Override
    public void onConnected() {
        // A successful connection re-enables automatic reconnection even if setNeedConnect(false)
        // was called before.
        isNeedConnect = true;
        onConnectStatusChange(true);
        if (mConnectListener != null) mConnectListener.onConnected();
    }

    @Override
    public void onDisconnect(String msg) {
        // Every disconnect clears the group acknowledgement and registration flags, so the next
        // sendLogicMsg or connect() re-registers; cached group info is cleared only when
        // reconnection is wanted.
        AppCacheManager.get().setGroupInfoAck(false);

        if (isNeedConnect) {
            AppCacheManager.get().setGroupInfo(null);
        }
        AppCacheManager.get().setSocketRegister(false);
        onConnectStatusChange(false);
        if (mConnectListener != null) mConnectListener.onDisconnect(msg);

        // The retry is scheduled only after the last callback and the outer listener have been
        // told of the drop.
        reconnect();

    }

    private void onConnectStatusChange(boolean status) {
        LogUtil.write(TAG, "onConnectStatusChange = " + status);
        if (mCallbackList != null && mCallbackList.size() > 0) {
            IGroupCallback callback = mCallbackList.get(mCallbackList.size() - 1);
            callback.onConnectStatusChange(status);
        }
    }

    public boolean isGroupActivity() {
        Activity activity = AppManager.getAppManager().currentActivity();
        // Tests whether the fixed class-name string contains the current activity's simple name,
        // so MyGroupActivity matches, and so does any simple name that is a substring of it, such
        // as GroupActivity.
        return activity != null && "com.prilevio.group.activity.MyGroupActivity".contains(activity.getClass().getSimpleName());
    }

    public void reconnect() {

        if (!NetUtils.isConnected(CoreApp.getAppContext()) || !isNeedConnect) {//断网 或者不需要重连 都不连接链接
            return;
        }

        // On the group screen a retry is queued after 10 s. Elsewhere a retry is queued after 20
        // s, and only within 30 minutes (1,800,000 ms) of the last recorded group visit. A visit
        // 10 minutes ago gives 600,000 ms and a retry; a missing time of -1 gives a huge
        // difference and no retry.
        if (isGroupActivity()) {
            mReconnectHandler.postDelayed(mReconnectRunnable, 10000);
        } else {
            long time = Calendar.getInstance().getTimeInMillis() - getLastEnterTime();
            if (time < 30 * 60 * 1000) {
                mReconnectHandler.postDelayed(mReconnectRunnable, 20000);
            }
        }

    }


    /**
     * Reads the group_time entry of the activity preferences, returning -1 when it has never been
     * written.
     */
    public long getLastEnterTime() {
        SharedPreferences preferences = CoreApp.getAppContext().getSharedPreferences("activity", Context.MODE_PRIVATE);
        return preferences.getLong("group_time", -1);

    }

    /**
     * False stops reconnect() from scheduling retries and keeps cached group info across a
     * disconnect, until the next onConnected sets it back to true.
     */
    public void setNeedConnect(boolean needReconnect) {
        this.isNeedConnect = needReconnect;
    }
}
