package com.prilevio.common.widget.recyclerview.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable row. Its sub items are rows of their own (any MultiItemEntity), so they need not
 * be of type T.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    @SuppressWarnings("unchecked")
    public void addSubItem(MultiItemEntity subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add((T) subItem);
    }
}
