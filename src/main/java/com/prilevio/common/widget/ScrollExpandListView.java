/*
 * An ExpandableListView meant to sit inside a ScrollView: onMeasure replaces the height spec with
 * a huge AT_MOST bound, so the list measures to its full content height.
 */
package com.prilevio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在ScrollView中的ExpandableListView：按全部内容测量高度，自身不滚动
 */
public class ScrollExpandListView extends ExpandableListView {

    public ScrollExpandListView(Context context) {
        super(context);
    }

    public ScrollExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by 2 because a MeasureSpec keeps its size in the low 30 bits and the mode
        // in the top two.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
