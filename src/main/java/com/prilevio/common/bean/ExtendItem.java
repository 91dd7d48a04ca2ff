/*
 * Wraps data into three row kinds for an expandable multi-type list: a section and a sub-section
 * each hold a group value, and a content row holds one item. Each class returns the same number as
 * both its item type and its level (0, 1 and 2 in turn), so the type constants and the nesting
 * depth stay aligned.
 */
package com.prilevio.common.bean;

import com.prilevio.common.widget.recyclerview.entity.AbstractExpandableItem;
import com.prilevio.common.widget.recyclerview.entity.MultiItemEntity;

public class ExtendItem {
    public static final int TYPE_LEVEL_SECTION = 0;

    public static final int TYPE_LEVEL_SECTION_SUB = 1;

    public static final int TYPE_LEVEL_ITEM = 2;

    public static class SectionItem<T> extends AbstractExpandableItem<T> implements MultiItemEntity {

        public T group;

        public SectionItem(T group) {
            this.group = group;
        }

        @Override
        public int getItemType() {
            return TYPE_LEVEL_SECTION;
        }

        @Override
        public int getLevel() {
            return 0;
        }

    }

    public static class SectionSubItem<T> extends AbstractExpandableItem<T> implements MultiItemEntity {

        public T group;

        public SectionSubItem(T group) {
            this.group = group;
        }

        @Override
        public int getItemType() {
            return TYPE_LEVEL_SECTION_SUB;
        }

        @Override
        public int getLevel() {
            return 1;
        }

    }

    /**
     * This class stores its data in the field item rather than group, so code that reads rows must
     * switch on the item type before choosing a field.
     */
    public static class ContentItem<T> extends AbstractExpandableItem<T> implements MultiItemEntity {
        public T item;

        public ContentItem(T item) {
            this.item = item;
        }

        @Override
        public int getItemType() {
            return TYPE_LEVEL_ITEM;
        }

        @Override
        public int getLevel() {
            return 2;
        }
    }
}
