/*
 * Shows a list of ModelBean items as rows that each display the image in the item's res, and
 * reports taps to an optional listener with the item and its current index. The adapter keeps the
 * caller's list reference rather than a copy. updateData swaps that reference and redraws every
 * row, while deleteItem removes the first entry from the same list and animates only that row.
 */
package com.prilevio.service.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilevio.common.bean.ModelBean;
import com.prilevio.service.R;

import java.util.List;

public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.ViewHolder> {
    private List<ModelBean> mData;
    private OnItemClickListener onItemClickListener;

    public HomeBannerAdapter(List<ModelBean> mData) {
        this.mData = mData;
    }

    public void updateData(List<ModelBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Removes the head row, and does nothing for a null or empty list. Because remove(0) changes
     * the list passed in, that list must support removal, or it throws
     * UnsupportedOperationException.
     */
    public void deleteItem() {
        if (mData != null && !mData.isEmpty()) {
            mData.remove(0);
            notifyItemRemoved(0);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HomeBannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_home, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HomeBannerAdapter.ViewHolder holder, int position) {
        ModelBean item = mData.get(position);
        holder.mIvBanner.setImageResource(item.res);
        // The bound item is looked up at tap time, as rows removed before it shift its position.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item, mData.indexOf(item));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the view never asks onBindViewHolder for a row,
        // which reads mData without a null check.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Reads the list directly, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public ModelBean getItem(int pos) {
        return mData.get(pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvBanner;

        public ViewHolder(final View itemView) {
            super(itemView);
            mIvBanner = itemView.findViewById(R.id.iv_header_home_icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ModelBean item, int position);
    }

}
