/*
 * Holds a car's identifying and descriptive fields plus its binding status. Getters and setters
 * let it be filled from a response or edited before saving, and Serializable lets it travel whole.
 */
package com.prilevio.vehicleservice.mvp.bean;

import java.io.Serializable;

/**
 * 车辆信息（登录返回的carList元素；保存/修改时按字段名作为表单参数提交）
 */
public class RespCarBean implements Serializable {

    /**
     * 车id
     */
    private Integer carId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 车牌号
     */
    private String carNo;

    /**
     * 品牌
     */
    private String carBrand;

    /**
     * 车型
     */
    private String carType;

    /**
     * 绑定状态，1为已绑定
     */
    private int carStatus;

    /**
     * carId is an Integer, so it is null when absent; unboxing it to int then throws
     * NullPointerException.
     */
    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Defaults to 0 when absent, so any value other than 1 reads as not bound.
     */
    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }
}
