package com.prilevio.common.widget.recyclerview.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Callbacks for a drag, in order: it starts, moves from one position to another, then ends.
 */
public interface OnItemDragListener {
    /**
     * item拖拽开始
     * @param viewHolder
     * @param position
     */
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * item拖拽中
     * @param source
     * @param from
     * @param target
     * @param to
     */
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    /**
     * item拖拽结束
     * @param viewHolder
     * @param position
     */
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position);
}
