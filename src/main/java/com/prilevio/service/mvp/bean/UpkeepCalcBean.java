/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.prilevio.service.mvp.bean;

public class UpkeepCalcBean {
}
