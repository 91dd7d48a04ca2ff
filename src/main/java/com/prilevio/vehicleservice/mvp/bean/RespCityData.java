/*
 * Maps a plate prefix to a violation-query city code and to the digit counts needed from the frame
 * and engine numbers; only cityNumber has a setter.
 */
package com.prilevio.vehicleservice.mvp.bean;

/**
 * 车牌前缀对应的城市（asset json/city_data_v2.json 的值）
 */
public class RespCityData {

    /**
     * 车牌前缀，如"粤B"（不在json中，取用时设置）
     */
    private String cityNumber;

    /**
     * 违章查询的城市代码
     */
    private String city_code;

    /**
     * 需要的车架号位数（0不需要）
     */
    private String classno;

    /**
     * 需要的发动机号位数（0不需要）
     */
    private String engineno;

    public String getCityNumber() {
        return cityNumber;
    }

    public void setCityNumber(String cityNumber) {
        this.cityNumber = cityNumber;
    }

    public String getCity_code() {
        return city_code;
    }

    /**
     * Counts arrive as strings and must be parsed before use.
     */
    public String getClassno() {
        return classno;
    }

    public String getEngineno() {
        return engineno;
    }
}
