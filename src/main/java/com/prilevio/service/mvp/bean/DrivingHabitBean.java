/*
 * Carries the four driving event counts returned by getDrivingdataCount, with one int per event
 * type. Each field's suffix matches a MSG_TYPE code in ServiceConst, for example 0TT for rapid
 * acceleration. A counter that is never set keeps the int default of 0.
 */
package com.prilevio.service.mvp.bean;

/**
 * @Module-name Service
 * @Package-name com.prilevio.service.mvp.bean
 */

public class DrivingHabitBean {

    /**
     * drivingData0TT : 31
     * drivingData0UU : 42
     * drivingData0VV : 136
     * drivingData0WW : 4
     */


    private int drivingData0TT;
    private int drivingData0UU;
    private int drivingData0VV;
    /**
     * In ServiceConst the 0WW suffix is the emergency brake code.
     */
    private int drivingData0WW;

    public int getDrivingData0TT() {
        return drivingData0TT;
    }

    public void setDrivingData0TT(int drivingData0TT) {
        this.drivingData0TT = drivingData0TT;
    }

    public int getDrivingData0UU() {
        return drivingData0UU;
    }

    public void setDrivingData0UU(int drivingData0UU) {
        this.drivingData0UU = drivingData0UU;
    }

    public int getDrivingData0VV() {
        return drivingData0VV;
    }

    public void setDrivingData0VV(int drivingData0VV) {
        this.drivingData0VV = drivingData0VV;
    }

    public int getDrivingData0WW() {
        return drivingData0WW;
    }

    public void setDrivingData0WW(int drivingData0WW) {
        this.drivingData0WW = drivingData0WW;
    }
}
