/*
 * Builds a plain, centered TextView that callers can use as a placeholder row when there is
 * nothing to list, sized in dp through DisplayUtils.
 */
package com.prilevio.common.utils.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilevio.common.utils.DisplayUtils;

/**
 * <p>
 * 控件辅助
 */
public class ViewHelper {

    public static TextView createEmptyView(Context context, @Nullable int color) {
        TextView emptyView = new TextView(context);
        emptyView.setText("当前无盘点车辆");
        emptyView.setTextColor(color);
        emptyView.setTextSize(16);
        // The view fills the parent's width and has a fixed height of 30dp in pixels; the 10dp top
        // margin applies only if the parent layout honors margin params.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 30));
        marginLayoutParams.topMargin = DisplayUtils.dp2px(context, 10);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setLayoutParams(marginLayoutParams);
        return emptyView;
    }

}
