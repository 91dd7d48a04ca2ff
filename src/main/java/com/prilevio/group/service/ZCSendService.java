/*
 * A started service that reports the device's location over the group socket. A main-looper timer
 * samples the presenter every 5 seconds and queues location request packets. A separate thread
 * drains that queue to ZCGroupApi once per second, so the queue is the state the main thread and
 * the sender share. onStartCommand connects if needed and restarts both the timer and the sender.
 * A disconnect stops them, and onConnected resumes them. A register reply with ack 0 sets the
 * cached socket-register flag.
 */
package com.prilevio.group.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.prilevio.common.utils.LogUtil;
import com.prilevio.group.mvp.presenter.ZCLocationPresenter;
import com.prilevio.mileage.api.ZCGroupApi;
import com.prilevio.mileage.contants.ZCPacketConst.CBCmdType;
import com.prilevio.mileage.mvp.contract.ZCLocationContract;
import com.prilevio.mileage.packet.base.ZCIncrementNumber;
import com.prilevio.mileage.packet.base.ZCPacketHeaderDecoder;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.packet.decode.ZCPacketBaseDecoder;
import com.prilevio.mileage.packet.req.ReqLocation;
import com.prilevio.mileage.packet.resp.RespLoginPacket;
import com.prilevio.socket.tcp.client.listener.SocketConnectListener;
import com.prilevio.socket.tcp.client.listener.SocketDataListener;
import com.prilevio.vehicleservice.cache.AppCacheManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;

public class ZCSendService extends Service implements SocketConnectListener,
        SocketDataListener, ZCLocationContract.ILocationView {
    /**
     * These values travel in the "send_location_type" extra. onStartCommand stores the value in
     * mType and falls back to SEND_DRIVER_LOCATION when the extra is absent.
     */
    public static final int SEND_GROUP_LOCATION = 0X01;
    public static final int SEND_DRIVER_LOCATION = 0X02;

    private static final String TAG = ZCSendService.class.getSimpleName();

    /**
     * Filled on the main thread by mRun and by onLocationChange, and drained by the sender thread.
     * LinkedBlockingQueue has no bound here, so the only cap is the MARK_COUNT check made before
     * each offer.
     */
    private LinkedBlockingQueue<ReqLocation.Builder> mBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * The queue holds 120 packets. If only the timer fills it, this is 120 × 5 s = 600 s of
     * backlog before the queue is cleared.
     */
    private static final int MARK_COUNT = 60 * 2;
    private ZCGroupApi mGroupApi;
    /**
     * Produces six dash-separated numeric fields that buildLocationPacket splits into bytes.
     * onCreate sets the time zone to UTC before the timer is ever posted.
     */
    private DateFormat mDateFormat = new SimpleDateFormat("yy-MM-dd-HH-mm-ss");
    /**
     * send sets this flag and stopLocation clears it. onConnected reads it so that a reconnect
     * starts no second sender while one is still running.
     */
    private volatile boolean mRunning;
    /**
     * The sending thread of the latest send(); an older one ends even when mRunning is set again
     * before it looks.
     */
    private volatile Thread mSender;
    private ZCPacketHeaderDecoder decoder = new ZCPacketBaseDecoder();


    private int mType;
    private String mDeviceId;


    private ZCLocationPresenter mPresenter = new ZCLocationPresenter();

    /**
     * Posts the 5-second sampling timer and starts a thread that drains the queue once per second
     * until stopLocation clears mRunning or a later send() starts its own.
     */
    private void send() {
        // Runs mRun at once, and mRun then reposts itself every 5000 ms.
        mTimerHandler.post(mRun);
        // The flag and mSender are both set before start(), so the new thread's first loop check
        // passes.
        mRunning = true;
        // 发送线程：每秒把队列中积压的定位包全部发出
        mSender = new Thread(() -> {
            // Scenario: onStartCommand calls stopLocation and then send within one second. The old
            // thread wakes and sees mRunning true again, but mSender now points to the new thread,
            // so the old one exits and no two senders run at once.
            while (mRunning && mSender == Thread.currentThread()) {
                ReqLocation.Builder builder;
                // poll returns null on an empty queue instead of blocking. The whole backlog goes
                // out before the next one-second sleep.
                while ((builder = mBlockingQueue.poll()) != null)
                    mGroupApi.sendLocation(builder);
                SystemClock.sleep(1000);
            }
        });
        mSender.start();
    }


    /**
     * Builds one request with a single location item. The item carries one addition (id 0x50, size
     * 1, value 0), type and status 0, the coordinates, and the current UTC time as six bytes. The
     * sequence number is cast to byte, which keeps its low 8 bits.
     */
    private ReqLocation.Builder buildLocationPacket(double lat, double lon) {
        //可扩展的附加信息
        byte[] dateArr = new byte[6];
        List<ReqLocation.LocationAddition> locationAdditionList = new ArrayList<>();
        ReqLocation.LocationAddition locationAddition = new ReqLocation.LocationAddition();
        locationAddition.setAdditionAccelerated(0);
        locationAddition.setAdditionInfoSize(1);
        locationAddition.setAdditionId(0x50);
        locationAdditionList.add(locationAddition);


        List<ReqLocation.LocationItem> locationItemList = new ArrayList<>();
        ReqLocation.LocationItem locationItem = new ReqLocation.LocationItem();
        locationItem.setLocAdditionList(locationAdditionList);
        locationItem.setLocType((byte) 00);
        locationItem.setLocDate(dateArr);
        locationItem.setLocStatus((byte) 00);
        // The cast to float keeps only about seven significant digits, so 114.123456 keeps roughly
        // four to five decimal places.
        locationItem.setLatitude((float) lat);
        locationItem.setLongitude((float) lon);
        locationItemList.add(locationItem);


        Calendar calendar = Calendar.getInstance();
        // Every field has at most two digits, so each fits in a byte. For example, the time part
        // 08-30-05 gives the bytes 8, 30, 5.
        String[] time = mDateFormat.format(calendar.getTime()).split("-");
        dateArr[0] = (byte) Integer.parseInt(time[0]);
        dateArr[1] = (byte) Integer.parseInt(time[1]);
        dateArr[2] = (byte) Integer.parseInt(time[2]);
        dateArr[3] = (byte) Integer.parseInt(time[3]);
        dateArr[4] = (byte) Integer.parseInt(time[4]);
        dateArr[5] = (byte) Integer.parseInt(time[5]);

        locationItem.setLocDate(dateArr);

        ReqLocation.Builder builder = new ReqLocation.Builder();
        builder.setLocationItemList(locationItemList);
        builder.setMsgType(CBCmdType.CMD_REQ_LOC)
                .setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
        return builder;
    }


    // 每 5 秒取一次定位，坐标有效且有变化时放入发送队列
    private Runnable mRun = new Runnable() {
        // Both fields start at 0, so the first legal sample always counts as changed.
        double mLastLat;
        double mLastLng;

        @Override
        public void run() {
            double lat = mPresenter.getLat();
            double lng = mPresenter.getLng();

            // The int cast truncates toward zero. A value of 22.52 becomes 22 and passes. A value
            // of 0.5 becomes 0 and is rejected, and so is any negative latitude or longitude.
            boolean legal = (int) lat > 0 && (int) lng > 0;

            boolean changed = false;
            // Any difference counts, with no minimum distance. An unchanged position is not queued
            // again.
            if (Math.abs(lat - mLastLat) > 0 || Math.abs(lng - mLastLng) > 0)
                changed = true;

            if (legal && changed) {
                if (mBlockingQueue.size() < MARK_COUNT) {
                    mBlockingQueue.offer(buildLocationPacket(lat, lng));
                } else {
                    // When the queue is at the limit, the backlog is dropped and both the timer
                    // and the sending loop stop. They restart on the next onStartCommand or
                    // reconnect.
                    mBlockingQueue.clear();
                    stopLocation();
                }
            }
            // These are updated even when the sample was rejected. A later legal reading at the
            // previous legal spot, after an invalid reading, therefore counts as changed.
            mLastLat = lat;
            mLastLng = lng;

            LogUtil.i(TAG, "mBlockingQueue = " + mBlockingQueue.size());

            mTimerHandler.postDelayed(mRun, 5000);
        }
    };

    /**
     * Bound to the main looper, so mRun runs on the UI thread. mRun only reaches this field when
     * it runs, so its declaration order does not matter.
     */
    private Handler mTimerHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent, as when the system restarts the service, nothing is reset or
        // restarted.
        if (intent != null) {
            mDeviceId = intent.getStringExtra("deviceId");
            mType = intent.getIntExtra("send_location_type", SEND_DRIVER_LOCATION);
            // Connecting completes asynchronously through onConnected, and onConnected starts the
            // sender again only if mRunning is false.
            if (!mGroupApi.isConnected())
                mGroupApi.connect();

            // Stopping first removes any pending mRun, so repeated start commands leave a single
            // timer chain and a single sender.
            stopLocation();
            send();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The listeners are removed before stopping, so a late onConnected cannot call send on a
        // destroyed service.
        mGroupApi.setConnectListener(null);
        mGroupApi.setDataListener(null);
        stopLocation();
        mPresenter.stopLocation();
        mPresenter.setView(null);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPresenter.setView(this);
        mPresenter.requestLocation();

        // Must run before any call to format. The timer is posted only from onStartCommand or
        // onConnected, which follow onCreate.
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // onStartCommand calls mGroupApi, so it must be assigned here first.
        mGroupApi = ZCGroupApi.getInstance(this);
        mGroupApi.setConnectListener(this);
        mGroupApi.setDataListener(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only in the started mode; binding returns no interface.
        return null;
    }

    @Override
    public void onReceiver(byte[] buffer) {
        // decode may return null. Only the register ack is acted on; other replies are only logged.
        ZCPacket packet = decoder.decode(buffer, 0, buffer.length);
        Log.i(TAG, "onReceiver = " + packet);
        if (packet != null) {
            int msgType = packet.getHeader().getMsgType();
            switch (msgType) {
                case CBCmdType.CMD_RESP_REGISTER:
                    // Only an ack of 0 sets the flag. Any other ack leaves it as it was.
                    if (packet instanceof RespLoginPacket && ((RespLoginPacket) packet).getAck() == 0)
                        AppCacheManager.get().setSocketRegister(true);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onSent() {
        LogUtil.i(TAG, "onSent");
    }

    @Override
    public void onConnected() {
        LogUtil.i(TAG, "onConnected");
        // Location updates were stopped in onDisconnect, so they are requested again on every
        // connect.
        mPresenter.requestLocation();
        // 断线时停掉的定时取点和发送线程，重连后恢复
        if (!mRunning)
            send();
    }

    @Override
    public void onDisconnect(String error) {
        LogUtil.i(TAG, "onDisconnect");
        // The queue is not cleared here. Packets left in it go out once a new sender starts after
        // reconnecting.
        stopLocation();
        mPresenter.stopLocation();
    }

    /**
     * The thread is not interrupted. The sender notices the cleared flag after its current sleep,
     * so up to about a second later.
     */
    private void stopLocation() {
        mRunning = false;
        // A null token removes every pending callback and message on this handler, including the
        // next mRun.
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each call delivers another onStartCommand, which restarts the timer and the sender with the
     * new device id.
     */
    public static void startService(Context context, String deviceId) {
        Intent intent = new Intent(context, ZCSendService.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("send_location_type", SEND_DRIVER_LOCATION);
        context.startService(intent);
    }

    public static void startGroupService(Context context, String deviceId) {
        Intent intent = new Intent(context, ZCSendService.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("send_location_type", SEND_GROUP_LOCATION);
        context.startService(intent);
    }

    /**
     * Stopping the service triggers onDestroy, which detaches the listeners and stops location
     * updates.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, ZCSendService.class);
        context.stopService(intent);
    }

    @Override
    public void onLocationChange(double lat, double lng) {
        // Applies the same 120-packet cap as mRun, but without the legality and change checks, so
        // every value the presenter pushes is queued.
        if (mBlockingQueue.size() < MARK_COUNT) {
            mBlockingQueue.offer(buildLocationPacket(lat, lng));
        } else {
            mBlockingQueue.clear();
            stopLocation();
        }
    }
}
