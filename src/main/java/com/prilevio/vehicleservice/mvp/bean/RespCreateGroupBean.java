/*
 * Describes a fleet as created: the creator's device, creation time, join code, name and
 * destination, plus a map-only info window flag. Setters let it be filled field by field, and
 * Serializable lets it be passed whole, including inside RespGroupInfoBean.
 */
package com.prilevio.vehicleservice.mvp.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 车队：创建者设备、口令、名称、目的地
 */
public class RespCreateGroupBean implements Serializable {

    /**
     * 创建者设备id
     */
    private String deviceId;

    /**
     * 创建时间
     */
    private Date date;

    /**
     * 组队口令
     */
    private String code;

    /**
     * 车队名称
     */
    private String groupName;

    /**
     * 目的地纬度
     */
    private double latitude;

    /**
     * 目的地经度
     */
    private double longitude;

    /**
     * 地图上是否显示信息窗
     */
    private boolean showInfoWindow;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Destination coordinates are primitives, so an unset destination reads as 0.0, 0.0.
     */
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

    /**
     * Defaults to false, so a new bean starts with its info window hidden.
     */
    public boolean isShowInfoWindow() {
        return showInfoWindow;
    }

    public void setShowInfoWindow(boolean showInfoWindow) {
        this.showInfoWindow = showInfoWindow;
    }
}
