/*
 * Carries one location result as plain mutable fields. These are the SDK MyLocationData for the
 * map layer, the same position as separate doubles, and two address strings.
 */
package com.prilevio.map.mvp.bean;

import com.baidu.mapapi.map.MyLocationData;

/**
 * 一次定位结果：地图用的定位数据、经纬度、详细地址和"省,市,区"
 */
public class MyLocationBean {
    private MyLocationData data;
    /**
     * Plain doubles default to 0, so a bean whose setters were never called reads as 0,0 rather
     * than as missing.
     */
    private double lat;
    private double lng;
    private String location;
    private String provinceCityDistrict;

    public MyLocationData getData() {
        return data;
    }

    public void setData(MyLocationData data) {
        this.data = data;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProvinceCityDistrict() {
        return provinceCityDistrict;
    }

    public void setProvinceCityDistrict(String provinceCityDistrict) {
        this.provinceCityDistrict = provinceCityDistrict;
    }
}
