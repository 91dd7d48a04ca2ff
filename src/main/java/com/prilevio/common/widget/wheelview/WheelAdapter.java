package com.prilevio.common.widget.wheelview;

/**
 * WheelView 适配器视图
 * <p/>
 */
public interface WheelAdapter {

    /** 返回数据总量 */
    int getItemsCount();

    /**
     * 返回给定位置的数据
     * 
     * @param index
     *            索引号
     * @return 数据
     */
    String getItem(int index);

    /**
     * 返回数据最大长度
     * 
     * @return 最大长度
     */
    int getMaximumLength();

}
