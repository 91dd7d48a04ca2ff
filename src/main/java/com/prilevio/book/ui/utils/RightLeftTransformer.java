/*
 * Fades pages by their offset from center: position -0.3 gives alpha 0.7, and pages at or past one
 * full width are invisible.
 */
package com.prilevio.book.ui.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 左右翻页：离开的页向左淡出，进入的页从右淡入
 */
public class RightLeftTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0);
        } else {
            page.setAlpha(1 - Math.abs(position));
        }
    }
}
