/*
 * Wraps the given adapter in LoopAdapter, which reports Integer.MAX_VALUE items and maps each
 * position to position % count, so the pager can be scrolled a very long way in either direction.
 * Both after setAdapter and after any change to the inner item set, the pager jumps to a position
 * near the middle whose remainder is 0. smoothScrollToPosition takes an item index rather than a
 * raw position and converts it to the nearest page that shows that item.
 */
package com.prilevio.common.widget.recyclerview.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A pager whose pages repeat without end: the adapter's items are shown again and again, and
 * positions keep growing (position % count is the item). It starts in the middle, on item 0.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    private LoopAdapter mLoopAdapter;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the pager; toMiddle then does nothing because the count is 0.
        mLoopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(mLoopAdapter);
        toMiddle();
    }

    private void toMiddle() {
        int count = mLoopAdapter == null ? 0 : mLoopAdapter.getActualItemCount();
        if (count > 0) {
            int middle = Integer.MAX_VALUE / 2;
            // Integer.MAX_VALUE / 2 is 1073741823. Subtracting its remainder rounds it down to a
            // multiple of count, so the page shown holds item 0. With count 5 the remainder is 3,
            // so the target is 1073741820.
            scrollToPosition(middle - middle % count);
        }
    }

    /**
     * An item index (0 to count - 1) goes to the nearest page that shows that item.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        // Nothing to scroll to when the inner adapter is empty, and the check also avoids taking a
        // modulo by zero below.
        int count = mLoopAdapter == null ? 0 : mLoopAdapter.getActualItemCount();
        if (count == 0) {
            return;
        }
        int current = getCurrentPosition();
        // base is the page in the current cycle that shows the item; the loop then compares it
        // with the same item one cycle earlier and one cycle later. With count 5, current 104 and
        // item 0: base is 100 (4 away), 95 is 9 away and 105 is 1 away, so the pager scrolls to
        // 105.
        int base = current - current % count + position % count;
        int target = base;
        for (int candidate : new int[]{base - count, base + count}) {
            if (Math.abs(candidate - current) < Math.abs(target - current)) {
                target = candidate;
            }
        }
        super.smoothScrollToPosition(target);
    }

    private class LoopAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;

        LoopAdapter(Adapter inner) {
            mInner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // A change in the real count moves which item every looped position maps to,
                    // so the pager returns to the middle on item 0. Inserts and removals take this
                    // same path, while range changes only rebind in place.
                    notifyDataSetChanged();
                    toMiddle();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            });
        }

        int getActualItemCount() {
            return mInner.getItemCount();
        }

        @Override
        public int getItemCount() {
            // Reports 0 when the inner adapter is empty, so the modulo in getItemViewType and
            // onBindViewHolder is never reached with a zero count.
            return getActualItemCount() > 0 ? Integer.MAX_VALUE : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position % getActualItemCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Holders are created by the inner adapter, from the view type it returned for the
            // mapped position.
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            mInner.onBindViewHolder(holder, position % getActualItemCount());
        }
    }
}
