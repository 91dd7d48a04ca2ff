/*
 * Sends group create, join and modify requests through the shared ZCGroupApi and turns its socket
 * responses into calls on the create-group view. onStart must run before any request, because it
 * fetches the API and registers this object as its callback; onDestroy unregisters it and cancels
 * pending timeouts. mTagHashMap carries per-request context from join to its response, and
 * mSeqQueue records the seq of each create or join request. Register, group-info, create and join
 * responses update AppCacheManager flags and the cached group. A successful create, join or
 * group-info reply then resends the stored head and nick through modify.
 */
package com.prilevio.group.mvp.presenter;

import android.app.Service;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.common.utils.NetUtils;
import com.prilevio.group.mvp.contract.CreateGroupContract;
import com.prilevio.mileage.api.ZCGroupApi;
import com.prilevio.mileage.callback.IGroupCallback;
import com.prilevio.mileage.contants.ZCPacketConst.CBCmdType;
import com.prilevio.mileage.packet.base.ZCIncrementNumber;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.packet.req.ReqCreateGroupPacket;
import com.prilevio.mileage.packet.req.ReqJoinGroupPacket;
import com.prilevio.mileage.packet.req.ReqModifyPacket;
import com.prilevio.mileage.packet.resp.RespCreateGroupPacket;
import com.prilevio.mileage.packet.resp.RespGroupInfoPacket;
import com.prilevio.mileage.packet.resp.RespJoinGroupPacket;
import com.prilevio.mileage.packet.resp.RespLoginPacket;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.GroupItemBean;
import com.prilevio.vehicleservice.mvp.bean.RespCreateGroupBean;
import com.prilevio.vehicleservice.mvp.bean.RespGroupInfoBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Drives create and join over the group socket. Without a registered socket a request waits in
 * mMessageQueue. It is sent once the group-info response reports no group. Each request arms a 30
 * s timeout on handler; a timed-out request is dropped from the queue.
 */
public class CreateGroupPresenter extends CreateGroupContract.AbsCreateGroupPresenter implements IGroupCallback {
    /**
     * Holds context between a request and its response: the join code under TAG_CODE, and the
     * joining user's own GroupItemBean under the join request's message type.
     */
    private HashMap<Short, Object> mTagHashMap = new HashMap<>();
    /**
     * Assigned in onStart; every request method and onDestroy dereference it, so they must be
     * called after onStart.
     */
    private ZCGroupApi mSDK;
    /**
     * Rebuilt from scratch on each successful create, join or group-info response; the newest one
     * replaces the old one.
     */
    private RespGroupInfoBean mGroupBean;
    /**
     * join and create always offer their builder here, then poll it straight back if they sent it
     * at once, so what stays queued is what waits for the group-info response.
     */
    private LinkedBlockingQueue<ZCPacket.Builder> mMessageQueue = new LinkedBlockingQueue<>();
    /**
     * Seq values of create and join requests in send order; each create or join response polls the
     * head without comparing it to the response.
     */
    private LinkedBlockingQueue<Byte> mSeqQueue = new LinkedBlockingQueue<>();
    // key under which the join code is kept until the join response arrives
    private static final short TAG_CODE = -4351;
    /**
     * Seq of the latest create or join; narrowing to byte wraps the serial, e.g. serial 300
     * becomes 44.
     */
    private byte seq;


    @Override
    public void login() {
        if (!NetUtils.isConnected(CoreApp.getAppContext()) && mView != null) {
            mView.showCustomToast(CoreApp.getAppResources()
                    .getString(com.prilevio.vehicleservice.res.R.string.network_error));
        } else {
            mView.showLoading("正在获取组队信息...");
            // Cancels every pending timeout, including create or join ones, so only the group-info
            // timeout remains armed.
            handler.removeCallbacksAndMessages(null);
            // If the group-info response is not received within 30 s, the handler reports it and
            // disconnects.
            handler.sendEmptyMessageDelayed(CBCmdType.CMD_RESP_GROUP_INFO, 30000L);
            mSDK.connect();
        }
    }

    @Override
    public void join(String pwd) {
        if (!NetUtils.isConnected(CoreApp.getAppContext()) && mView != null) {
            mView.showCustomToast(CoreApp.getAppResources()
                    .getString(com.prilevio.vehicleservice.res.R.string.network_error));
        } else {
            // Registered but without a group-info reply yet: the socket is dropped and the calling
            // thread blocks 500 ms before the join is built.
            if (AppCacheManager.get().isSocketRegister() && !AppCacheManager.get().isGroupInfoAck()) {
                LogUtil.write("d", TAG, "join no isGroupInfoAck....................");
                mSDK.disconnect();
                SystemClock.sleep(500);
            }
            mView.showLoading("正在加入车队...");
            // Each request takes a new number from the shared serial counter, and the join
            // response later polls it off mSeqQueue.
            seq = (byte) ZCIncrementNumber.getInstance().getSerialNum();
            mSeqQueue.offer(seq);
            // Any earlier timeout is replaced, so only this join's 30 s timeout is live.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(CBCmdType.CMD_REQ_JOIN_GROUP, 30000L);
            ReqJoinGroupPacket.Builder packet = new ReqJoinGroupPacket.Builder();
            packet.setGroupCode(pwd);
            packet.setSeq(seq);
            packet.setMsgType(CBCmdType.CMD_REQ_JOIN_GROUP);
            // The join response does not read the code from the packet; it takes it from this
            // entry for the group bean.
            mTagHashMap.put(TAG_CODE, pwd);
            GroupItemBean item = new GroupItemBean();
            RespUserInfo user = AppCacheManager.get().getUserInfo();
            // Fields are set only when a cached user has a phone serial; otherwise an empty
            // GroupItemBean is stored and later added to the member list unchanged.
            if (user != null && !TextUtils.isEmpty(user.getPhoneSn())) {
                item.setNick(user.getNick());
                item.setHead(user.getHead());
                item.setDeviceId(user.getPhoneSn());
                item.setJoinTime(new Date());
            }
            // The join response looks this entry up to insert the user's own member row.
            mTagHashMap.put(packet.getPacket().getMsgType(), item);
            // When already registered, the builder is sent at once and polled back out of the
            // queue. Otherwise the socket connects and the group-info response sends it.
            mMessageQueue.offer(packet);
            if (!AppCacheManager.get().isSocketRegister()) {
                mSDK.connect();
            } else {
                mSDK.join(packet);
                mMessageQueue.poll();
            }

        }
    }

    @Override
    public void create(String groupName) {
        if (!NetUtils.isConnected(CoreApp.getAppContext()) && mView != null) {
            mView.showCustomToast(CoreApp.getAppResources()
                    .getString(com.prilevio.vehicleservice.res.R.string.network_error));
        } else {
            LogUtil.i(TAG, "TCP onCreateGroup");
            // Same guard as in join: a registered socket that never acknowledged group info is
            // dropped before creating.
            if (AppCacheManager.get().isSocketRegister() && !AppCacheManager.get().isGroupInfoAck()) {
                mSDK.disconnect();
                LogUtil.write("d", TAG, "TCP create no isGroupInfoAck....................");
                SystemClock.sleep(500);
            }
            mView.showLoading("正在创建车队...");
            seq = (byte) ZCIncrementNumber.getInstance().getSerialNum();
            mSeqQueue.offer(seq);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(CBCmdType.CMD_REQ_CREATE_GROUP, 30000L);
            // No tag entries are stored for create; its response builds the member list from the
            // cached user info alone.
            ReqCreateGroupPacket.Builder packet = new ReqCreateGroupPacket.Builder();
            packet.setGroupName(groupName);
            packet.setSeq(seq);
            packet.setMsgType(CBCmdType.CMD_REQ_CREATE_GROUP);
            mMessageQueue.offer(packet);
            if (!AppCacheManager.get().isSocketRegister()) {
                mSDK.connect();
            } else {
                mSDK.create(packet);
                mMessageQueue.poll();
            }
        }
    }

    @Override
    public void modify(int isModifyHead, String nick) {
        // Skips when there is nothing to change. The head sent is always the cached user's head;
        // isModifyHead only decides whether a request goes out at all.
        if (!(isModifyHead == 0 && nick == null)) {
            RespUserInfo user = AppCacheManager.get().getUserInfo();
            // Without a cached user that has a phone serial, nothing is sent and no error is
            // shown.
            if (user != null && !TextUtils.isEmpty(user.getPhoneSn())) {
                ReqModifyPacket.Builder packet = new ReqModifyPacket.Builder();
                packet.setNick(nick);
                packet.setHead(user.getHead());
                // This seq is not added to mSeqQueue and no timeout is armed, so modify responses
                // are not tracked here.
                packet.setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
                packet.setMsgType(CBCmdType.CMD_REQ_MODIFY_GROUP);
                mSDK.modify(packet);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Only the tag map, the timeouts and the callback are released; mMessageQueue and
        // mSeqQueue are not cleared.
        mTagHashMap.clear();
        handler.removeCallbacksAndMessages(null);
        mSDK.removeCallback(this);
    }

    @Override
    public void onStart() {
        // Must precede login, join, create and modify, since they all use mSDK.
        mSDK = ZCGroupApi.getInstance(CoreApp.getAppContext());
        mSDK.addCallback(this);
    }

    // request timeouts
    private Handler handler = new Handler(msg -> {
        // Handler(Callback) binds to the Looper of the thread that constructs the presenter, so
        // timeouts run there. With no view attached, a timeout does nothing.
        if (mView != null) {

            switch (msg.what) {
                // The toast text depends on whether registration succeeded. Loading is not
                // dismissed in this branch.
                case CBCmdType.CMD_RESP_GROUP_INFO:
                    if (AppCacheManager.get().isSocketRegister()) {
                        mView.showCustomToast("服务器未返回组队信息");
                    } else {
                        mView.showCustomToast("服务器未返回组队指令");
                    }
                    mSDK.disconnect();
                    LogUtil.write("d", TAG, "TCP Timeout CMD_RESP_GROUP_INFO");
                    break;
                case CBCmdType.CMD_REQ_CREATE_GROUP:
                    mView.showCustomToast("创建超时");
                    mView.dismissLoading();
                    // Clearing the whole queue also drops any other unsent request; mSeqQueue
                    // keeps its entry.
                    mMessageQueue.clear();
                    mSDK.disconnect();
                    LogUtil.write("d", TAG, "TCP Timeout CMD_REQ_CREATE_GROUP");
                    break;
                case CBCmdType.CMD_REQ_JOIN_GROUP:
                    mView.showCustomToast("加入超时");
                    mView.dismissLoading();
                    mMessageQueue.clear();
                    mSDK.disconnect();
                    LogUtil.write("d",TAG, "TCP Timeout CMD_REQ_JOIN_GROUP");
                    break;
            }
        }
        // Returning false lets Handler.handleMessage run as well after this callback.
        return false;
    });

    @Override
    public void onCallback(boolean isSuccess, ZCPacket result) {
        // result must be non-null here. A null header only dismisses loading and skips the tag
        // cleanup below.
        ZCPacket header = result.getHeader();
        if (header == null) {
            mView.dismissLoading();
        } else if (JumpApplication.getInstance().checkType( header.getMsgType(), result)) {
            if (header.getMsgType() == CBCmdType.CMD_RESP_REGISTER) {
                RespLoginPacket packet = (RespLoginPacket) result;
                int ack = packet.getAck();
                // Only ack 0 marks the socket registered; any other ack leaves the flag as it was.
                if (ack == 0) {
                    AppCacheManager.get().setSocketRegister(true);
                }
            } else if (header.getMsgType() == CBCmdType.CMD_RESP_CREATE_GROUP) {
                // The create response cancels its timeout and drops the oldest seq.
                handler.removeMessages(CBCmdType.CMD_REQ_CREATE_GROUP);
                mSeqQueue.poll();
                mView.dismissLoading();
                RespCreateGroupPacket packet = (RespCreateGroupPacket) result;
                // ret 0 builds the group; ret 1 and 2 show a toast. Any other value gives no
                // feedback beyond the dismissed loading.
                if (packet.getRet() == 0) {
                    // groupId has the form "<deviceId>&<unix seconds>", and the seconds become
                    // the creation Date: "x&1000" gives Date(1000000). A missing '&' or a
                    // non-numeric second part throws.
                    String[] split = packet.getGroupId().split("&");
                    RespCreateGroupBean bean = new RespCreateGroupBean();
                    bean.setDeviceId(split[0]);
                    bean.setDate(new Date(Long.parseLong(split[1]) * 1000L));
                    bean.setCode(packet.getGroupCode());
                    List<GroupItemBean> items = new ArrayList<>();
                    // The creator is the only member, marked admin with status 1. Nick and head
                    // come from the cached user, which must be non-null here.
                    GroupItemBean itemBean = new GroupItemBean();
                    itemBean.setAdmin(true);
                    itemBean.setDeviceId(bean.getDeviceId());
                    itemBean.setNick(AppCacheManager.get().getUserInfo().getNick());
                    itemBean.setHead(AppCacheManager.get().getUserInfo().getHead());
                    itemBean.setStatus((byte) 1);
                    items.add(itemBean);
                    mGroupBean = new RespGroupInfoBean();
                    mGroupBean.setAdmin(true);
                    mGroupBean.setItems(items);
                    mGroupBean.setGroupBean(bean);
                    mView.onCreateGroup(true, mGroupBean);
                    SharedPreferences sharedPreferences = CoreApp.getAppContext()
                            .getSharedPreferences("update", Service.MODE_PRIVATE);
                    // Reads head and nick from the "update" preferences; the defaults, 0 and null,
                    // make modify send nothing.
                    modify(sharedPreferences.getInt("head", 0), sharedPreferences.getString("nick", null));
                } else if (packet.getRet() == 1) {
                    mView.showCustomToast("你没有组队权限");
                } else if (packet.getRet() == 2) {
                    mView.showCustomToast("已经加入群组");
                }
            } else if (header.getMsgType() == CBCmdType.CMD_RESP_JOIN_GROUP) {
                // The join response cancels its timeout and drops the oldest seq.
                handler.removeMessages(CBCmdType.CMD_REQ_JOIN_GROUP);
                mSeqQueue.poll();
                mView.dismissLoading();
                RespJoinGroupPacket packet = (RespJoinGroupPacket) result;
                if (packet.getRet() == 0) {
                    mGroupBean = new RespGroupInfoBean();
                    String[] split = packet.getGroupId().split("&");
                    RespCreateGroupBean bean = new RespCreateGroupBean();
                    bean.setDeviceId(split[0]);
                    bean.setDate(new Date(Long.parseLong(split[1]) * 1000L));
                    bean.setGroupName(packet.getGroupName());
                    bean.setLatitude(packet.getLatitude());
                    bean.setLongitude(packet.getLongitude());
                    // Code recorded by join() under TAG_CODE.
                    bean.setCode((String) mTagHashMap.get(TAG_CODE));
                    mGroupBean.setGroupBean(bean);
                    mGroupBean.setAdmin(false);
                    List<GroupItemBean> items = new ArrayList<>();
                    // When items is null, no member list is set and onJoinGroup is not called, but
                    // modify below still runs.
                    if (packet.getItems() != null) {
                        boolean adminFound = false;
                        for (RespGroupInfoPacket.GroupItem item : packet.getItems()) {
                            GroupItemBean itemBean = new GroupItemBean();
                            // The admin is the member whose device id equals the device part of
                            // the groupId.
                            if (TextUtils.equals(item.getDeviceId(), bean.getDeviceId())) {
                                itemBean.setAdmin(true);
                                adminFound = true;
                            } else {
                                itemBean.setAdmin(false);
                            }
                            itemBean.setDeviceId(item.getDeviceId());
                            itemBean.setNick(item.getNick());
                            itemBean.setHead(item.getHead());
                            itemBean.setStatus(item.getStatus());
                            items.add(itemBean);
                        }
                        // Own row placement: with the admin found and at least two rows, it goes
                        // to index 1; [A(admin), B] becomes [A, own, B]. With one row, or no admin
                        // match, it is appended: [A] becomes [A, own].
                        GroupItemBean own = (GroupItemBean) mTagHashMap.get(CBCmdType.CMD_REQ_JOIN_GROUP);
                        if (adminFound && items.size() > 1) {
                            items.add(1, own);
                        } else {
                            items.add(own);
                        }
                        mGroupBean.setItems(items);
                        mView.onJoinGroup(true, mGroupBean);
                    }
                    SharedPreferences sharedPreferences = CoreApp.getAppContext()
                            .getSharedPreferences("update", Service.MODE_PRIVATE);
                    modify(sharedPreferences.getInt("head", 0), sharedPreferences.getString("nick", null));
                } else if (packet.getRet() == 1) {
                    mView.showCustomToast("队伍不存在或解散");
                } else if (packet.getRet() == 2) {
                    mView.showCustomToast("队员数已经达到规定上限");
                } else if (packet.getRet() == 3) {
                    mView.showCustomToast("您已有队伍，请先退出");
                }
            } else if (header.getMsgType() == CBCmdType.CMD_RESP_GROUP_INFO) {
                // Setting this flag stops later join and create calls from dropping the socket
                // first.
                AppCacheManager.get().setGroupInfoAck(true);
                mView.dismissLoading();
                handler.removeMessages(CBCmdType.CMD_RESP_GROUP_INFO);
                RespGroupInfoPacket packet = (RespGroupInfoPacket) result;
                // Flag 1 means the user already has a group. Any other flag is treated as no
                // group, and a queued request is sent.
                if (packet.getFlag() == 1) {
                    mGroupBean = new RespGroupInfoBean();
                    String[] split = packet.getGroupId().split("&");
                    RespCreateGroupBean bean = new RespCreateGroupBean();
                    bean.setDeviceId(split[0]);
                    bean.setDate(new Date(Long.parseLong(split[1]) * 1000L));
                    bean.setGroupName(packet.getGroupName());
                    bean.setLatitude(packet.getLatitude());
                    bean.setLongitude(packet.getLongitude());
                    bean.setCode(packet.getCode());
                    mGroupBean.setGroupBean(bean);
                    List<GroupItemBean> items = new ArrayList<>();
                    // A null item list skips the cache update, the view callback and modify.
                    if (packet.getItems() != null) {
                        for (RespGroupInfoPacket.GroupItem item : packet.getItems()) {
                            GroupItemBean itemBean = new GroupItemBean();
                            if (TextUtils.equals(item.getDeviceId(), bean.getDeviceId())) {
                                itemBean.setAdmin(true);
                            } else {
                                itemBean.setAdmin(false);
                            }
                            itemBean.setDeviceId(item.getDeviceId());
                            itemBean.setNick(item.getNick());
                            itemBean.setHead(item.getHead());
                            itemBean.setStatus(item.getStatus());
                            items.add(itemBean);
                        }
                        mGroupBean.setItems(items);
                        // The user is admin when their phone serial equals the device part of the
                        // groupId.
                        if (TextUtils.equals(bean.getDeviceId(), AppCacheManager.get().getUserInfo().getPhoneSn())) {
                            mGroupBean.setAdmin(true);
                        } else {
                            mGroupBean.setAdmin(false);
                        }
                        // The group is cached in AppCacheManager before the view is notified.
                        AppCacheManager.get().setGroupInfo(mGroupBean);
                        mView.onGroupInfo(mGroupBean);
                        SharedPreferences sharedPreferences = CoreApp.getAppContext()
                                .getSharedPreferences("update", Service.MODE_PRIVATE);
                        modify(sharedPreferences.getInt("head", 0), sharedPreferences.getString("nick", null));
                    }
                } else {
                    // no group yet: send the request queued while the socket was connecting
                    ZCPacket.Builder sendPacket = mMessageQueue.poll();
                    if (sendPacket != null && sendPacket.getPacket() != null) {
                        switch (sendPacket.getPacket().getMsgType()) {
                            case CBCmdType.CMD_REQ_CREATE_GROUP:
                                mSDK.create((ReqCreateGroupPacket.Builder) sendPacket);
                                break;
                            case CBCmdType.CMD_REQ_JOIN_GROUP:
                                mSDK.join((ReqJoinGroupPacket.Builder) sendPacket);
                                break;
                        }
                    }
                }
            }
            // Runs for every packet that passes checkType and drops the entry keyed by that
            // packet's message type.
            mTagHashMap.remove(header.getMsgType());
            LogUtil.i(TAG, "result = " + result);
        }
    }


    @Override
    public void onConnectStatusChange(boolean flag) {
        // On disconnect, every timeout is cancelled and loading is dismissed, while queued
        // builders remain. A reconnect (flag true) does nothing here.
        if (!flag) {
            handler.removeCallbacksAndMessages(null);
            if (mView != null) {
                mView.dismissLoading();
            }
        }
    }

}
