/*
 * An item with child items of type T, a nesting level and an expanded flag.
 */
package com.prilevio.common.widget.recyclerview.entity;

import java.util.List;

public interface IExpandable<T> {
    int getLevel();
    List<T> getSubItems();
    boolean isExpanded();
    void setExpanded(boolean expanded);
}
