/*
 * The Builder collects a colour resource, a height and insets, and the constructor picks one
 * drawing source: a Paint when a colour resource is set, otherwise the theme's listDivider
 * drawable. getItemOffsets and onDraw both rely on hasDivider, so space is reserved and a divider
 * is drawn for the same rows, namely every adapter row except the last.
 */
package com.prilevio.common.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of a given height below every row but the last, inset by the left and right margins.
 * Drawn in the given colour, or else with the theme's list divider.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final Drawable drawable;
    private final int size;
    private final int leftMargin;
    private final int rightMargin;

    private HorizontalDividerItemDecoration(Builder builder) {
        // Resource ids are non-zero, so a colorResId of 0 means no colour was given and selects
        // the theme drawable.
        if (builder.colorResId != 0) {
            paint = new Paint();
            paint.setColor(ContextCompat.getColor(builder.context, builder.colorResId));
            drawable = null;
        } else {
            paint = null;
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            drawable = a.getDrawable(0);
            // The TypedArray must be recycled once the drawable has been read from it.
            a.recycle();
        }
        // When no size is given, the height is the drawable's intrinsic height, which is -1 for
        // drawables without one, so max lifts it to 1; with a colour it is 1px.
        int intrinsic = drawable != null ? drawable.getIntrinsicHeight() : 1;
        size = builder.size >= 0 ? builder.size : Math.max(intrinsic, 1);
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Rows being removed (NO_POSITION) and the last adapter row get no divider; with one item
        // or no adapter, no row gets one.
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal extent comes from the parent's padding plus the margins and is the same
        // for every row.
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just below the row, past its bottom margin, and follows translationY so the
            // divider moves with item animations.
            int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
            if (paint != null) {
                c.drawRect(left, top, right, top + size, paint);
            } else if (drawable != null) {
                drawable.setBounds(left, top, right, top + size);
                drawable.draw(c);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int colorResId;
        /**
         * -1 marks the size as unset; any value of 0 or more, including 0, is taken as it is.
         */
        private int size = -1;
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(int colorResId) {
            this.colorResId = colorResId;
            return this;
        }

        /**
         * Height in pixels.
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /**
         * Insets in pixels.
         */
        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
