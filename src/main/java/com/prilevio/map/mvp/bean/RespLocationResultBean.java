package com.prilevio.map.mvp.bean;

/**
 * 坐标/地址查询结果
 */
public class RespLocationResultBean {
}
