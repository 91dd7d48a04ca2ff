/*
 * Carries the car count data returned by getCarCountInfo: owner VIN, sn, speed, mileage and
 * mainMileage.
 */
package com.prilevio.service.mvp.bean;

/**
 * @Module-name Service
 * @Package-name com.prilevio.service.mvp.bean
 */

public class RespMonitorDataBean {

    /**
     * speed : 149.49
     * mileage : 50
     * mainMileage : 0
     */

    private String ownerVIN;
    private String sn;
    /**
     * speed is a String, so a value like 149.49 reaches callers as text and must be parsed before
     * any arithmetic.
     */
    private String speed;
    /**
     * mileage and mainMileage are ints, so fractional values cannot be held here.
     */
    private int mileage;
    private int mainMileage;

    public String getOwnerVIN() {
        return ownerVIN;
    }

    public void setOwnerVIN(String ownerVIN) {
        this.ownerVIN = ownerVIN;
    }

    public Object getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getMainMileage() {
        return mainMileage;
    }

    public void setMainMileage(int mainMileage) {
        this.mainMileage = mainMileage;
    }
}
