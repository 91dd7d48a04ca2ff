/*
 * Lets window content draw under the status bar, tints that bar black at the chosen alpha, and
 * pushes an optional view down by the status bar height so the bar does not cover it. Every public
 * overload funnels into setTranslucentForImageView(activity, alpha, view), and the Fragment
 * variants do the same work. A tag on the view records that its margin was already raised, so
 * repeated calls move it only once.
 */
package com.prilevio.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prilevio.common.R;

/**
 * 状态栏：内容延伸到状态栏下（图片顶部），状态栏为半透明黑色；
 * needOffsetView（如Toolbar）下移一个状态栏高度
 */
public class StatusBarUtil {

    /**
     * Alpha on the 0–255 scale; 112 gives a black bar at about 44% opacity.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    public static void setTranslucentForImageView(Activity activity, View needOffsetView) {
        setTranslucentForImageView(activity, DEFAULT_STATUS_BAR_ALPHA, needOffsetView);
    }

    public static void setTranslucentForImageViewInFragment(Activity activity, View needOffsetView) {
        setTranslucentForImageView(activity, DEFAULT_STATUS_BAR_ALPHA, needOffsetView);
    }

    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        setTranslucentForImageView(activity, statusBarAlpha, needOffsetView);
    }

    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        // Below Lollipop setStatusBarColor does not exist, so the call does nothing there.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        Window window = activity.getWindow();
        // The translucent-status flag must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content extend beneath the status bar; LAYOUT_STABLE keeps the
        // insets steady.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        // Only views whose layout params carry margins can be shifted; other views are left as
        // they are.
        if (needOffsetView != null && needOffsetView.getTag(R.id.statusbarutil_offset_view) == null
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
            needOffsetView.setTag(R.id.statusbarutil_offset_view, true);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        // The height is read from the framework dimen resource; if that is not found, 0 is
        // returned and the view does not move.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
