/*
 * Receives a WheelView together with its old and new values on change.
 */
package com.prilevio.common.widget.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
