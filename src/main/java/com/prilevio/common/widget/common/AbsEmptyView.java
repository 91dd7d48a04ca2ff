/*
 * Base class for empty-state placeholders: a LinearLayout whose constructors all hand off to the
 * subclass's init, which must assign mTvEmptyText and mIvEmptyIcon. The setters then forward text,
 * text size and images to those children, and each one except setText(String) skips its call when
 * its child was never assigned.
 */
package com.prilevio.common.widget.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbsEmptyView extends LinearLayout {

    /**
     * Assigned in init. init runs from the super constructor, so a subclass's own field
     * initializers have not run yet when it executes.
     */
    protected TextView mTvEmptyText;
    protected ImageView mIvEmptyIcon;

    public AbsEmptyView(Context context) {
        super(context);
        init(context);
    }

    public AbsEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public abstract void init(Context context);

    public void setText(String content) {
        if (mTvEmptyText != null) {
            // Unlike the resource-id overload below, this overload also forces the text to be
            // visible.
            mTvEmptyText.setVisibility(VISIBLE);
            mTvEmptyText.setText(content);
        } else {
            mTvEmptyText.setVisibility(GONE);
        }
    }

    public void setText(@StringRes int id) {
        if (mTvEmptyText != null) {
            mTvEmptyText.setText(id);
        }
    }

    public void setTextSize(float size) {
        if (mTvEmptyText != null) {
            mTvEmptyText.setTextSize(size);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (mIvEmptyIcon != null) {
            mIvEmptyIcon.setImageBitmap(bitmap);
        }
    }

    public void setImageResource(@DrawableRes int resId) {
        if (mIvEmptyIcon != null) {
            mIvEmptyIcon.setImageResource(resId);
        }
    }

}
