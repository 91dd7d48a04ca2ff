/*
 * Plain holder for one traffic-violation row: car number, time, address, behaviour, fine, grade
 * and handling state, all kept as strings.
 */
package com.prilevio.service.mvp.bean;

public class ViolationBean {

    private String vioCarNo;
    private String vioTime;
    private String vioAddress;
    private String vioBehavior;
    private String vioMoney;
    private String vioGrade;
    private String vioHandle;

    /**
     * Every argument is a String, so passing two of them in the wrong order still compiles and
     * silently stores values in the wrong fields. The order must match the parameter list exactly.
     */
    public ViolationBean(String vioCarNo, String vioTime, String vioAddress, String vioBehavior,
                         String vioMoney, String vioGrade, String vioHandle) {
        this.vioCarNo = vioCarNo;
        this.vioTime = vioTime;
        this.vioAddress = vioAddress;
        this.vioBehavior = vioBehavior;
        // Money and grade are kept as text, so any sum or comparison needs parsing first. No
        // format is enforced here.
        this.vioMoney = vioMoney;
        this.vioGrade = vioGrade;
        this.vioHandle = vioHandle;
    }

    public String getVioCarNo() {
        return vioCarNo;
    }

    public void setVioCarNo(String vioCarNo) {
        this.vioCarNo = vioCarNo;
    }

    public String getVioTime() {
        return vioTime;
    }

    public void setVioTime(String vioTime) {
        this.vioTime = vioTime;
    }

    public String getVioAddress() {
        return vioAddress;
    }

    public void setVioAddress(String vioAddress) {
        this.vioAddress = vioAddress;
    }

    public String getVioBehavior() {
        return vioBehavior;
    }

    public void setVioBehavior(String vioBehavior) {
        this.vioBehavior = vioBehavior;
    }

    public String getVioMoney() {
        return vioMoney;
    }

    public void setVioMoney(String vioMoney) {
        this.vioMoney = vioMoney;
    }

    public String getVioGrade() {
        return vioGrade;
    }

    public void setVioGrade(String vioGrade) {
        this.vioGrade = vioGrade;
    }

    public String getVioHandle() {
        return vioHandle;
    }

    public void setVioHandle(String vioHandle) {
        this.vioHandle = vioHandle;
    }
}
