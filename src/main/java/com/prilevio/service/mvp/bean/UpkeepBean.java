/*
 * Gson-mapped vehicle record that is sent for an upkeep calculation. The @SerializedName keys, not
 * the field names, are what appear in the JSON and in any map built from it.
 */
package com.prilevio.service.mvp.bean;

import com.google.gson.annotations.SerializedName;

public class UpkeepBean {

    /**车辆品牌*/
    @SerializedName("carBrand")
    private String brand;
    /**汽车出生时刻*/
    @SerializedName("productTime")
    private String buildTime;
    /**车主购买车时刻*/
    @SerializedName("buyTime")
    private String buyTime;
    /**总里程数*/
    @SerializedName("mainMileage")
    private int totalMileage;
    /**汽车排量*/
    @SerializedName("gasRate")
    private String displacement;
    /**
     * Defaults to an empty string rather than null, so Gson writes ownerVIN even when the setter
     * is never called. Gson leaves out the null String fields by default.
     */
    @SerializedName("ownerVIN")
    private String vin = "";

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public int getTotalMileage() {
        return totalMileage;
    }

    /**
     * A plain int, so an unset mileage is serialized as 0 rather than left out.
     */
    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
