package com.prilevio.common.widget.wheelview;

/**
 * Implement this to react when an item on the wheel is tapped.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel The wheel view
     * @param itemIndex The index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
