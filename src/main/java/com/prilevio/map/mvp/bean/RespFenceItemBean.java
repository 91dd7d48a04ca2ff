/*
 * Describes one geofence: an id, a radius, a daily time window, and a center whose coordinates are
 * strings. It is Serializable so it can be passed in a Bundle or Intent. zoneId has only a getter,
 * while every other field can be edited.
 */
package com.prilevio.map.mvp.bean;

import java.io.Serializable;

/**
 * 电子围栏：中心点、半径（米）和每天的设防时段（HH:mm:ss）
 */
public class RespFenceItemBean implements Serializable {
    private int zoneId;
    private int radius;
    /**
     * start and end are plain strings, so no time format is enforced here.
     */
    private String start;
    private String end;
    private String zoneLatitute;
    private String zoneLongitude;

    public int getZoneId() {
        return zoneId;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getZoneLatitute() {
        return zoneLatitute;
    }

    public void setZoneLatitute(String zoneLatitute) {
        this.zoneLatitute = zoneLatitute;
    }

    public String getZoneLongitude() {
        return zoneLongitude;
    }

    public void setZoneLongitude(String zoneLongitude) {
        this.zoneLongitude = zoneLongitude;
    }
}
