package com.prilevio.common.base;

/**
 * Model层标记接口
 */
public interface CoreBaseModel {
}
