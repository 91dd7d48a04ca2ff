/*
 * A single-layout list adapter. Each row is wrapped in a BaseViewHolder and bound through convert,
 * after a click handler is attached that calls onItemClick. The list is held by reference.
 */
package com.prilevio.common.widget.recyclerview.recycleview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prilevio.common.widget.recyclerview.BaseViewHolder;

import java.util.List;

public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter {

    protected int mLayoutId;
    protected List<T> mDataList;

    public BaseRecycleViewAdapter(int layoutId, List<T> mDataList) {
        this.mLayoutId = layoutId;
        this.mDataList = mDataList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // This unchecked cast holds only when VH is BaseViewHolder or a supertype of it.
        return (VH) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = mDataList.get(position);
        // The position is read at click time because it can shift after binding, but the item is
        // the one captured at bind time.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition(), item));

        convert((VH) holder, item);
    }

    public abstract void convert(VH holder, T item);

    public abstract void onItemClick(int position, T item);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
