/*
 * Holds one recorded point of a trip: position, time, speed, heading, score and an image link. A
 * list of these is what getRoadBookInfo produces for the info view. All state is plain fields
 * behind getters and setters with no checks, so any value, including null, is stored as given.
 * Implementing Serializable lets instances be written through Java serialization.
 */
package com.prilevio.book.mvp.bean;

import java.io.Serializable;

/**
 * 行程详情基本信息
 */
public class RespRoadBookDetailBean implements Serializable {

    /**
     * ownerVIN : null
     * sn : null
     * longitude : 经度
     * latitude : 纬度
     * uniqueid: 0
     * drivingTime : 2016-11-16 06:19:24
     * drivingFlag : false
     * drivingTypeId : 6
     * speed : 20 km/h
     * direction : 北偏西37°
     * drivingScore : 60
     * url : -----------图片链接地址
     */

    private Object ownerVIN;
    /**
     * ownerVIN and sn are typed Object, so callers get no type checking and must cast or convert
     * them before use.
     */
    private Object sn;
    /**
     * Coordinates are kept as text, so any numeric or map use must parse them first and handle
     * null or non-numeric values.
     */
    private String longitude;
    private String latitude;
    private int uniqueId;
    private String drivingTime;
    private boolean drivingFlag;
    /**
     * The type id is a String, so comparisons against numbers need a parse or a string comparison.
     */
    private String drivingTypeId;
    /**
     * Speed and direction are already formatted for display, with units and wording, not raw
     * numbers.
     */
    private String speed;
    private String direction;
    private int drivingScore;
    private String url;

    public Object getOwnerVIN() {
        return ownerVIN;
    }

    public void setOwnerVIN(Object ownerVIN) {
        this.ownerVIN = ownerVIN;
    }

    public Object getSn() {
        return sn;
    }

    public void setSn(Object sn) {
        this.sn = sn;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getDrivingTime() {
        return drivingTime;
    }

    public void setDrivingTime(String drivingTime) {
        this.drivingTime = drivingTime;
    }

    /**
     * A boolean field gets an is-prefixed getter, following the JavaBean naming convention.
     */
    public boolean isDrivingFlag() {
        return drivingFlag;
    }

    public void setDrivingFlag(boolean drivingFlag) {
        this.drivingFlag = drivingFlag;
    }

    public String getDrivingTypeId() {
        return drivingTypeId;
    }

    public void setDrivingTypeId(String drivingTypeId) {
        this.drivingTypeId = drivingTypeId;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getDrivingScore() {
        return drivingScore;
    }

    public void setDrivingScore(int drivingScore) {
        this.drivingScore = drivingScore;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
