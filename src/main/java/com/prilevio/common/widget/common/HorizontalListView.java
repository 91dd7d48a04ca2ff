/*
 * A horizontal adapter view that lays out one child per adapter item from left to right. Each
 * child is as tall as the view and as wide as its layout width or its own measured width.
 * Scrolling is driven only by mOffset: the gesture listener adds the drag distance and requests
 * layout, and onLayout clamps the offset and places the children shifted left by it. A child is
 * built for every item, not only the visible ones, and the child at the same index is reused as
 * convertView. Adapter changes trigger a fresh layout through the data observer.
 */
package com.prilevio.common.widget.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：子项从左到右排成一行，左右拖动滚动，点击子项回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * 已向左滚动的像素
     */
    private int mOffset;
    private final GestureDetector mGesture;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // An invalidation is handled like a change, since a relayout re-reads the adapter
            // anyway.
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to deliver the later
                // scroll and tap events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so dragging left raises the
                // offset and reveals later items; onLayout clamps the result.
                mOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The child index equals the adapter position, because onLayout keeps child i
                // bound to item i.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null)
            mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null)
            mAdapter.registerDataSetObserver(mObserver);
        // Resets the scroll and discards all children, so the new adapter's views are built from
        // scratch.
        mOffset = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        int height = bottom - top;
        int total = 0;
        for (int i = 0; i < count; i++) {
            // The child at the same index is offered for reuse; if the adapter returns a different
            // view, the old one is swapped out at that index.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = mAdapter.getView(i, old, this);
            if (child != old) {
                if (old != null)
                    removeViewInLayout(old);
                LayoutParams lp = child.getLayoutParams();
                // Without params of its own, a child wraps its width and fills the height.
                addViewInLayout(child, i, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
            // A non-negative width is used exactly; WRAP_CONTENT and MATCH_PARENT are negative and
            // let the child choose its own width.
            int width = child.getLayoutParams().width;
            child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            total += child.getMeasuredWidth();
        }
        // Drops the surplus children left over when the adapter shrank.
        while (getChildCount() > count)
            removeViewInLayout(getChildAt(getChildCount() - 1));
        // Clamps the offset to the range 0 to total minus the view width; items totalling 500px in
        // a 300px view allow offsets from 0 to 200. When the content is narrower than the view,
        // the upper bound is negative and max gives 0.
        mOffset = Math.max(0, Math.min(mOffset, total - (right - left)));
        int x = -mOffset;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch input goes through the gesture detector, and its result decides whether this
        // view keeps the touch stream.
        return mGesture.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
