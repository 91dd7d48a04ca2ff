/*
 * A screen whose click handlers each build one group-protocol request and pass it to the shared
 * ZCGroupApi instance. Every builder gets a message type and a byte sequence number from
 * ZCIncrementNumber before it is handed over. Register and modify send only when the cached user
 * info has a non-empty phone serial. The other handlers send fixed values such as the join code,
 * the group name and coordinates. initView must have run before any handler, because each handler
 * uses mSdk.
 */
package com.prilevio.group.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.map.R;
import com.prilevio.mileage.api.IZCGroupSDK;
import com.prilevio.mileage.api.ZCGroupApi;
import com.prilevio.mileage.contants.ZCPacketConst.CBCmdType;
import com.prilevio.mileage.packet.base.ZCIncrementNumber;
import com.prilevio.mileage.packet.req.ReqBaseGroupPacket;
import com.prilevio.mileage.packet.req.ReqCreateGroupPacket;
import com.prilevio.mileage.packet.req.ReqJoinGroupPacket;
import com.prilevio.mileage.packet.req.ReqLocationPlacePacket;
import com.prilevio.mileage.packet.req.ReqModifyPacket;
import com.prilevio.mileage.packet.req.ReqRegisterPacket;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

public class GroupMainActivity extends BaseAppActivity {

    /**
     * Assigned in initView. Every click handler dereferences it without a null check.
     */
    private IZCGroupSDK mSdk;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The application context is passed rather than the activity, so the singleton is not tied
        // to this screen.
        mSdk = ZCGroupApi.getInstance(CoreApp.getAppContext());
    }

    @Override
    public void initData() {
        LogUtil.i(TAG, "initData");
    }

    public void onConnect(View view) {
        mSdk.connect();
    }

    public void onDisconnect(View view) {
        mSdk.disconnect();
    }

    public void onJoinGroup(View view) {
        LogUtil.i(TAG, "onJoinGroup");
        ReqJoinGroupPacket.Builder builder = new ReqJoinGroupPacket.Builder();
        // Always joins with the fixed code "111111".
        builder.setGroupCode("111111");
        // Casting to byte keeps the low 8 bits, so a serial of 300 is sent as 44.
        builder.setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
        builder.setMsgType(CBCmdType.CMD_REQ_JOIN_GROUP);
        mSdk.join(builder);
    }

    public void onCreateGroup(View view) {
        LogUtil.i(TAG, "onCreateGroup");
        ReqCreateGroupPacket.Builder builder = new ReqCreateGroupPacket.Builder();
        // Always creates a group named "Cap".
        builder.setGroupName("Cap");
        builder.setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
        builder.setMsgType(CBCmdType.CMD_REQ_CREATE_GROUP);
        mSdk.create(builder);
    }

    public void onDissolveGroup(View view) {
        LogUtil.i(TAG, "onDissolveGroup");
        // The dissolve request carries only the sequence number and message type.
        ReqBaseGroupPacket.Builder builder = new ReqBaseGroupPacket.Builder();
        builder.setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
        builder.setMsgType(CBCmdType.CMD_REQ_DISSOLVE_GROUP);
        mSdk.dissolve(builder);
    }

    public void onQuitGroup(View view) {
        LogUtil.i(TAG, "onQuitGroup");
        // The quit request has the same two fields as dissolve and differs only in its message
        // type.
        ReqBaseGroupPacket.Builder builder = new ReqBaseGroupPacket.Builder();
        builder.setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
        builder.setMsgType(CBCmdType.CMD_REQ_QUIT_GROUP);
        mSdk.quit(builder);
    }

    public void onRegister(View view) {
        RespUserInfo userInfo = AppCacheManager.get()
                .getUserInfo();
        // If there is no cached user or the phone serial is empty, nothing is sent and nothing is
        // logged.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhoneSn())) {
            LogUtil.i(TAG, "onRegister");

            ReqRegisterPacket.Builder builder = new ReqRegisterPacket.Builder();
            builder.setDeviceVendor(0);
            // The phone serial is used both as the device UUID and as the nickname.
            builder.setDeviceUUID(userInfo.getPhoneSn());
            builder.setLoginType(0);
            builder.setType(1);
            builder.setNick(userInfo.getPhoneSn());
            // The OS release is appended with no separator.
            builder.setDeviceType("ANDROID" + Build.VERSION.RELEASE);
            builder.setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
            builder.setMsgType(CBCmdType.CMD_REQ_REGISTER);
            mSdk.login(builder);
        }

    }

    public void onModify(View view) {
        RespUserInfo userInfo = AppCacheManager.get()
                .getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhoneSn())) {
            ReqModifyPacket.Builder builder = new ReqModifyPacket.Builder();
            // The modify request also uses the phone serial as the nickname, together with the
            // cached head-picture URL.
            builder.setNick(userInfo.getPhoneSn());
            builder.setHeadStatus(1);
            builder.setHead(userInfo.getHeadPictureUrl());
            builder.setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
            builder.setMsgType(CBCmdType.CMD_REQ_MODIFY_GROUP);
            mSdk.modify(builder);
        }

    }

    public void onLocationPlace(View view) {
        ReqLocationPlacePacket.Builder builder = new ReqLocationPlacePacket.Builder();
        // Always sends the fixed coordinates 22.52 and 114.11 as floats.
        builder.setLatitude(22.52f);
        builder.setLongitude(114.11f);
        builder.setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
        builder.setMsgType(CBCmdType.CMD_REQ_LOCATION_PLACE);
        mSdk.locationPlace(builder);
    }

    public void onDeletePlace(View view) {
        // The delete-place request carries only the sequence number and message type.
        ReqBaseGroupPacket.Builder builder = new ReqBaseGroupPacket.Builder();
        builder.setSeq((byte) ZCIncrementNumber.getInstance().getSerialNum());
        builder.setMsgType(CBCmdType.CMD_REQ_DELETE_PLACE);
        mSdk.deletePlace(builder);
    }
}
