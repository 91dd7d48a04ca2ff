/*
 * Read-only holder for a city's temperature and condition type, both kept as strings.
 */
package com.prilevio.map.mvp.bean;

/**
 * 城市当前天气：温度和天气类型（对应图标 icon_类型）
 */
public class RespCityWeatherBean {
    private String temperature;
    private String condiType;

    public String getTemperature() {
        return temperature;
    }

    public String getCondiType() {
        return condiType;
    }
}
