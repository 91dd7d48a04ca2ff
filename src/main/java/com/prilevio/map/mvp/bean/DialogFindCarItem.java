/*
 * Holds the three strings that the find-car dialog shows. It is Serializable so
 * DialogFragmentFindCar can put it into its arguments Bundle. A null time makes that dialog skip
 * the time and distance line.
 */
package com.prilevio.map.mvp.bean;

import java.io.Serializable;

/**
 * 寻车弹窗显示的内容：车辆地址、步行时间和距离
 */
public class DialogFindCarItem implements Serializable {
    private String address;
    private String time;
    private String distance;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
