package com.prilevio.vehicleservice.mvp.model;

/**
 * 位置模型
 */
public class LocationModel {
}
