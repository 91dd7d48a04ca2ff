/*
 * Adds chainable helpers to the support BottomNavigationView. The two enable methods set
 * horizontal item translation and label visibility mode, setCurrentItem selects by menu position
 * instead of item id, and getBottomNavigationItemView reaches into the child view tree for one
 * item's view.
 */
package com.prilevio.user.ui.view;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 底部导航栏：关闭位移动画，按下标选中，按下标取条目视图（角标）
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        // true leaves label display to the widget with LABEL_VISIBILITY_AUTO; false always shows
        // labels.
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    /**
     * 选中第index个条目，与点击一样通知监听
     */
    public BottomNavigationViewEx setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
        return this;
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        // Relies on the first child being the ViewGroup that holds the item views in menu order;
        // otherwise the cast throws ClassCastException.
        return (BottomNavigationItemView) ((ViewGroup) getChildAt(0)).getChildAt(position);
    }
}
