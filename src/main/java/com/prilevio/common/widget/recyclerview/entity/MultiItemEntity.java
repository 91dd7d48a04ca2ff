/*
 * Lets an item report an integer type code for choosing its layout.
 */
package com.prilevio.common.widget.recyclerview.entity;

public interface MultiItemEntity {
    int getItemType();
}
