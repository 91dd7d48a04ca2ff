/*
 * Describes one fleet member: identity, role, online status and last known position, plus a
 * display flag for the map's info window. Plain getters and setters let the fields be updated in
 * place, and Serializable lets the object be passed whole. loadHead turns a head file name into an
 * image request against the current HTTP base URL.
 */
package com.prilevio.vehicleservice.mvp.bean;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilevio.vehicleservice.base.JumpApplication;

import java.io.Serializable;
import java.util.Date;

/**
 * 车队成员
 */
public class GroupItemBean implements Serializable {

    /**
     * 昵称
     */
    private String nick;

    /**
     * 头像文件名
     */
    private String head;

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 加入时间
     */
    private Date joinTime;

    /**
     * 是否队长
     */
    private boolean admin;

    /**
     * 在线状态，0离线
     */
    private byte status;

    /**
     * Primitive coordinates read 0.0 until set, which cannot be told apart from a real zero
     * position.
     */
    private double latitude;

    private double longitude;

    /**
     * 位置时间（毫秒）
     */
    private long locationTime;

    /**
     * 位置描述
     */
    private String address;

    /**
     * 地图上是否显示信息窗
     */
    private boolean showInfoWindow;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(Date joinTime) {
        this.joinTime = joinTime;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isShowInfoWindow() {
        return showInfoWindow;
    }

    public void setShowInfoWindow(boolean showInfoWindow) {
        this.showInfoWindow = showInfoWindow;
    }

    /**
     * 加载头像（服务器 /ownerapp/imgs/ 下的文件）
     */
    public void loadHead(ImageView imageView, String head) {
        // Uses the head argument, not the field. A null or empty value skips loading and leaves
        // the ImageView as it was. Otherwise, with base URL B and file a.png, the request goes to
        // B + "/ownerapp/imgs/a.png". The base is re-read from SharedPreferences on each call, so
        // a server switch takes effect at once.
        if (!TextUtils.isEmpty(head))
            Glide.with(imageView.getContext())
                    .load(JumpApplication.getInstance().setBaseUrl() + "/ownerapp/imgs/" + head)
                    .into(imageView);
    }
}
