package com.prilevio.common.widget.recyclerview.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

/**
 * Swipe callbacks: start, moving with the canvas and offsets for custom drawing, swiped on
 * completion, then clearView to reset the view.
 */
public interface OnItemSwipeListener {
    /**
     * item滑动开始
     *  @param viewHolder
     * @param pos
     */
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * item滑动中
     *  @param canvas
     * @param viewHolder
     * @param dX
     * @param dY
     * @param isCurrentlyActive
     */
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);

    /**
     * item滑动结束
     * @param viewHolder
     * @param pos
     */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * item交互结束后清理视图
     *
     * @param viewHolder 用户交互过的 ViewHolder
     * @param pos        该 ViewHolder 的位置
     */
    void clearView(RecyclerView.ViewHolder viewHolder, int pos);
}
