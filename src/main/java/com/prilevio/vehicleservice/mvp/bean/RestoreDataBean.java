/*
 * Holds one restored warning item as five string fields (message type, time, location text,
 * latitude and longitude) with plain getters and setters. Being Serializable, it can travel as an
 * Intent or Bundle extra. Coordinates stay text, so any caller that needs numbers must parse them
 * itself.
 */
package com.prilevio.vehicleservice.mvp.bean;

import java.io.Serializable;

/**
 * 在地图上复原的预警信息（"MSG_ITEM"）：类型、时间、位置描述和经纬度
 */
public class RestoreDataBean implements Serializable {

    private String msgType;
    private String time;
    private String location;
    private String latitude;
    private String longitude;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
