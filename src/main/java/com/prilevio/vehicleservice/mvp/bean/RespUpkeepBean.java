/*
 * Upkeep result returned by the server, mapped by Gson. It implements Serializable so it can go
 * through Java serialization.
 */
package com.prilevio.vehicleservice.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RespUpkeepBean implements Serializable {

    /**
     * 空滤
     */
    private String airFilter;
    /**
     * 空调滤清器
     */
    private String airconditionerFilter;
    /**
     * 制动液
     */
    private String brakeFluid;

    private String gasRate;

    /**
     * 滤清器
     */
    private String machineOilFilter;
    /**
     * 里程限制条数
     */
    private String mileageLimit;

    /**
     * Gson fills this from a JSON array. It stays null, not empty, when the key is absent.
     */
    private List<String> limits;
    /**
     * 老化程度
     */
    private String oilWear;
    /**
     * 注册车辆的vin
     */
    private String ownerVIN;

    /**
     * 保养相关描述
     */
    private String summary;
    /**
     * 轮胎
     */
    private String tyre;
    /**
     * 上次保养后的里程
     */
    private int mainMileage;

    /**
     * 总里程数
     */
    @SerializedName("mileage")
    private int totalMileage;

    public int getMainMileage() {
        return mainMileage;
    }

    public void setMainMileage(int mainMileage) {
        this.mainMileage = mainMileage;
    }

    public int getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getGasRate() {
        return gasRate;
    }

    public void setGasRate(String gasRate) {
        this.gasRate = gasRate;
    }

    public String getOilWear() {
        return oilWear;
    }

    public void setOilWear(String oilWear) {
        this.oilWear = oilWear;
    }

    public String getTyre() {
        return tyre;
    }

    public void setTyre(String tyre) {
        this.tyre = tyre;
    }

    public String getMachineOilFilter() {
        return machineOilFilter;
    }

    public void setMachineOilFilter(String machineOilFilter) {
        this.machineOilFilter = machineOilFilter;
    }

    public String getAirFilter() {
        return airFilter;
    }

    public void setAirFilter(String airFilter) {
        this.airFilter = airFilter;
    }

    public String getAirconditionerFilter() {
        return airconditionerFilter;
    }

    public void setAirconditionerFilter(String airconditionerFilter) {
        this.airconditionerFilter = airconditionerFilter;
    }

    public String getBrakeFluid() {
        return brakeFluid;
    }

    public void setBrakeFluid(String brakeFluid) {
        this.brakeFluid = brakeFluid;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getOwnerVIN() {
        return ownerVIN;
    }

    public void setOwnerVIN(String ownerVIN) {
        this.ownerVIN = ownerVIN;
    }

    public String getMileageLimit() {
        return mileageLimit;
    }

    public void setMileageLimit(String mileageLimit) {
        this.mileageLimit = mileageLimit;
    }

    public List<String> getLimits() {
        return limits;
    }

    public void setLimits(List<String> limits) {
        this.limits = limits;
    }
}
