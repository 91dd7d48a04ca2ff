/*
 * Forces every scroll this Scroller starts to last mDuration milliseconds, which is 1000 unless
 * setDuration changes it, so paging speed no longer depends on distance.
 */
package com.prilevio.book.ui.utils;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定时长的Scroller，反射设置给ViewPager控制翻页速度
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 1000;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed by the caller is discarded, so both overloads animate for mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
