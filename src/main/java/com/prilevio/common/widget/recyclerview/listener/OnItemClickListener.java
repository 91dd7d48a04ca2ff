package com.prilevio.common.widget.recyclerview.listener;

import android.view.View;

import com.prilevio.common.widget.recyclerview.BaseQuickAdapter;

/**
 * Row clicks of a {@link com.prilevio.common.widget.recyclerview.CoreRecyclerView}. Positions are
 * data positions, header rows not counted.
 */
public abstract class OnItemClickListener {
    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * A click on a child registered with BaseViewHolder.addOnClickListener.
     */
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
