/*
 * A bare View subclass with a single constructor; it adds no drawing, state or input handling.
 */
package com.prilevio.common.widget.wheelview;

import android.content.Context;
import android.view.View;

/**
 * 滚轮控件：OnWheel*Listener 回调里的参数类型，没有页面使用它
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }
}
