package com.prilevio.vehicleservice.base;

import com.bigkoo.pickerview.config.PickerViewConfig;

/**
 * App层公共配置，启动时在JumpApplication中初始化
 */
public class BaseConst {
    /**
     * 时间/选项选择器的样式
     */
    public static PickerViewConfig pickerViewConfig;
}
