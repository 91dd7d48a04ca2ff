/*
 * Works like FullEmptyView but subtracts 144dp from the screen height and leaves the icon's scale
 * type as the layout sets it.
 */
package com.prilevio.common.widget.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevio.common.R;
import com.prilevio.common.utils.DisplayUtils;

public class ListEmptyView extends AbsEmptyView {

    public ListEmptyView(Context context) {
        super(context);
    }

    public ListEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        // Attaches the shared layout directly to this view, so the child lookups below resolve.
        View.inflate(context, R.layout.layout_list_empty_view, this);
        mTvEmptyText = (TextView) findViewById(R.id.tv_empty_text);
        mIvEmptyIcon = (ImageView) findViewById(R.id.iv_empty_icon);
        // The 144dp subtracted here is twice FullEmptyView's margin, so this view is 72dp shorter
        // on the same screen.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.dp2px(getContext(), 144));
        setLayoutParams(params);
    }

}
