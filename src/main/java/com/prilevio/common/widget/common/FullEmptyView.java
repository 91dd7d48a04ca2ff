/*
 * An empty-state view that inflates the shared list empty layout into itself. It sizes itself to
 * the full width and to the screen height minus 72dp, and it scales the icon to fit, centered.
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

public class FullEmptyView extends AbsEmptyView {

    public FullEmptyView(Context context) {
        super(context);
    }

    public FullEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the findViewById calls below find them.
        View.inflate(context, R.layout.layout_list_empty_view, this);
        mTvEmptyText = (TextView) findViewById(R.id.tv_empty_text);
        mIvEmptyIcon = (ImageView) findViewById(R.id.iv_empty_icon);
        // The height is the screen height in pixels minus 72dp converted to pixels, so 72dp of the
        // screen height stays outside this view.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.dp2px(getContext(), 72));
        setLayoutParams(params);
        mIvEmptyIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

}
