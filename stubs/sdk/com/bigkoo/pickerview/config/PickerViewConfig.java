// Stand-in for the PickerView fork (bigkoo): the shared picker style, set once and given to every picker Builder.
package com.bigkoo.pickerview.config;

import android.graphics.Color;

public class PickerViewConfig {
    private String submitText = "确定";
    private String cancelText = "取消";
    private int colorTitle = Color.BLACK;
    private int colorSubmit = 0xFF057DFF;
    private int colorCancel = 0xFF057DFF;
    private int colorBackgroundTitle = 0xFFF5F5F5;
    private int colorBackgroundWheel = Color.WHITE;
    private int textColorCenter = 0xFF2A2A2A;
    private float dividerHeight = -1;

    public PickerViewConfig setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public PickerViewConfig setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** The NumberPicker wheels keep their own spacing. */
    public PickerViewConfig setLineSpacingMultiplier(float lineSpacingMultiplier) {
        return this;
    }

    /** The NumberPicker wheels keep their own divider colour. */
    public PickerViewConfig setDividerColor(int dividerColor) {
        return this;
    }

    public PickerViewConfig setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public PickerViewConfig setColorTitle(int colorTitle) {
        this.colorTitle = colorTitle;
        return this;
    }

    public PickerViewConfig setColorSubmit(int colorSubmit) {
        this.colorSubmit = colorSubmit;
        return this;
    }

    public PickerViewConfig setColorCancel(int colorCancel) {
        this.colorCancel = colorCancel;
        return this;
    }

    public PickerViewConfig setColorBackgroundTitle(int colorBackgroundTitle) {
        this.colorBackgroundTitle = colorBackgroundTitle;
        return this;
    }

    public PickerViewConfig setColorBackgroundWheel(int colorBackgroundWheel) {
        this.colorBackgroundWheel = colorBackgroundWheel;
        return this;
    }

    /** The NumberPicker wheels draw every item in one colour, the centre one. */
    public PickerViewConfig setTextColorOut(int textColorOut) {
        return this;
    }

    public PickerViewConfig setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /** The pickers are always shown as a dialog. */
    public PickerViewConfig setDialog(boolean dialog) {
        return this;
    }

    public String getSubmitText() {
        return submitText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public int getColorTitle() {
        return colorTitle;
    }

    public int getColorSubmit() {
        return colorSubmit;
    }

    public int getColorCancel() {
        return colorCancel;
    }

    public int getColorBackgroundTitle() {
        return colorBackgroundTitle;
    }

    public int getColorBackgroundWheel() {
        return colorBackgroundWheel;
    }

    public int getTextColorCenter() {
        return textColorCenter;
    }

    public float getDividerHeight() {
        return dividerHeight;
    }
}
