/*
 * Draws a horizontally centred row of dots, one per page, with the dot at the current index in
 * opaque white and the rest in half-transparent white. initData changes the dot count, so it asks
 * for a new measure as well as a redraw; setCurrentPage leaves the size alone and only redraws.
 * onMeasure and onDraw use the same row-width formula, so with wrap_content the row exactly fills
 * the content area.
 */
package com.prilevio.common.widget.recyclerview.recyclerviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the current page's dot is filled white, the others are pale.
 */
public class CirclePageIndicator extends View {
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are given in dp and scaled by screen density when the view is built; at
     * density 2 they become 6 px and 12 px.
     */
    private final float mRadius;
    private final float mGap;
    private int mCount;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
        // ARGB value: white with its alpha at about half.
        mPagePaint.setColor(0x80FFFFFF);
        mCurrentPaint.setColor(Color.WHITE);
    }

    /**
     * Shows count dots with the given page current.
     */
    public void initData(int count, int currentPage) {
        mCount = count;
        mCurrentPage = currentPage;
        // The desired width depends on mCount, so a layout pass is needed before the new row can
        // fit.
        requestLayout();
        invalidate();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding plus one diameter per dot plus one gap between each pair; the max keeps a count
        // of 0 from adding a negative gap. Three dots at density 2 give 3 * 12 + 2 * 12 = 60 px
        // plus padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
        // Half the spare width puts the row in the middle; adding one radius moves x from the
        // row's left edge to the first dot's centre. Padding is not taken into account here.
        float x = (getWidth() - rowWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // A current page outside 0 to mCount - 1 leaves every dot pale.
            canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mCurrentPaint : mPagePaint);
            x += 2 * mRadius + mGap;
        }
    }
}
