/*
 * Reserves lineWidth pixels of offset on each chosen side of a cell, then fills those gaps with
 * rectangles in onDraw. Both steps ask getItemSidesIsHaveOffsets about the same position, so a
 * subclass that picks sides per position changes the spacing and the drawing together.
 */
package com.prilevio.common.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of one colour on the sides of each cell that getItemSidesIsHaveOffsets names (left, top,
 * right, bottom). The width is in dp; 0 gives a one-pixel hairline.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int lineWidth;

    public GridItemDecoration(Context context, int lineWidthDp, int color) {
        // Converts dp to px with a floor of 1: at density 2.0, 3dp becomes 6px, and 0dp rounds to
        // 0 and is raised to 1.
        lineWidth = Math.max(1, Math.round(lineWidthDp * context.getResources().getDisplayMetrics().density));
        paint.setColor(color);
    }

    /**
     * Which sides of the item get a line: left, top, right, bottom. By default right and bottom.
     */
    public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
        // The array needs four entries in the order left, top, right, bottom, because both callers
        // index 0 to 3.
        return new boolean[]{false, false, true, true};
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound have no adapter position and get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean[] sides = getItemSidesIsHaveOffsets(position);
        outRect.set(sides[0] ? lineWidth : 0, sides[1] ? lineWidth : 0, sides[2] ? lineWidth : 0, sides[3] ? lineWidth : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean[] sides = getItemSidesIsHaveOffsets(position);
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            if (sides[0]) {
                // Each line runs lineWidth past both ends of its side, so the lines of
                // neighbouring cells meet at the corners without gaps.
                c.drawRect(l - lineWidth, t - lineWidth, l, b + lineWidth, paint);
            }
            if (sides[1]) {
                c.drawRect(l - lineWidth, t - lineWidth, r + lineWidth, t, paint);
            }
            if (sides[2]) {
                c.drawRect(r, t - lineWidth, r + lineWidth, b + lineWidth, paint);
            }
            if (sides[3]) {
                c.drawRect(l - lineWidth, b, r + lineWidth, b + lineWidth, paint);
            }
        }
    }
}
