/*
 * Car brand record with an id, a name and a first letter. It also serves as its own Comparator, so
 * a list of brands can be sorted by first letter.
 */
package com.prilevio.user.mvp.bean;

import com.prilevio.common.widget.sortlist.PinyinComparator;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 车辆品牌（listOfAllCarBrand.app按首字母分组返回）；作为Comparator时按首字母排序
 */
public class RespCarBrandBean implements Serializable, Comparator<RespCarBrandBean> {

    /**
     * carBrandId : 1
     * carBrandName : 奥迪
     * firstLetter : A
     */

    private int carBrandId;
    private String carBrandName;
    private String firstLetter;

    public int getCarBrandId() {
        return carBrandId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    @Override
    public int compare(RespCarBrandBean o1, RespCarBrandBean o2) {
        return new PinyinComparator().compare(o1.getFirstLetter(), o2.getFirstLetter());
    }
}
