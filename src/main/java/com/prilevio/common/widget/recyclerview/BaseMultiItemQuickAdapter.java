package com.prilevio.common.widget.recyclerview;

import android.util.SparseIntArray;

import com.prilevio.common.widget.recyclerview.entity.IExpandable;
import com.prilevio.common.widget.recyclerview.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose rows take their layout from their item type (addItemType). Expandable rows show
 * their sub items right below them while expanded.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    /**
     * Expands the row at an adapter position: its sub items are inserted below it; with expandAll
     * their own sub items too. Returns the number of rows inserted.
     */
    public int expand(int position, boolean animate, boolean shouldNotify, boolean expandAll) {
        position -= getHeaderLayoutCount();
        T item = getItem(position);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        int count = insertSubItems(position, (IExpandable) item, expandAll);
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position + getHeaderLayoutCount());
                notifyItemRangeInserted(position + 1 + getHeaderLayoutCount(), count);
            } else {
                notifyDataSetChanged();
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private int insertSubItems(int position, IExpandable expandable, boolean expandAll) {
        expandable.setExpanded(true);
        List<Object> subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int count = 0;
        for (Object sub : subItems) {
            mData.add(position + 1 + count, (T) sub);
            count++;
            if (sub instanceof IExpandable && (expandAll || ((IExpandable) sub).isExpanded())) {
                count += insertSubItems(position + count, (IExpandable) sub, expandAll);
            }
        }
        return count;
    }

    /**
     * Collapses the row at an adapter position, removing the rows shown below it. Returns the
     * number of rows removed.
     */
    public int collapse(int position) {
        position -= getHeaderLayoutCount();
        T item = getItem(position);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        int count = shownRows((IExpandable) item);
        for (int i = 0; i < count; i++) {
            mData.remove(position + 1);
        }
        ((IExpandable) item).setExpanded(false);
        notifyItemChanged(position + getHeaderLayoutCount());
        notifyItemRangeRemoved(position + 1 + getHeaderLayoutCount(), count);
        return count;
    }

    private static int shownRows(IExpandable expandable) {
        List<?> subItems = expandable.getSubItems();
        if (!expandable.isExpanded() || subItems == null) {
            return 0;
        }
        int count = subItems.size();
        for (Object sub : subItems) {
            if (sub instanceof IExpandable) {
                count += shownRows((IExpandable) sub);
            }
        }
        return count;
    }
}
