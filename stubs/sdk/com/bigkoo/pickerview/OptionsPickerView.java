// Stand-in for the PickerView fork (bigkoo): a picker of up to three linked option lists, one wheel each.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.config.PickerViewConfig;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final PickerViewConfig config;
        private String title = "";
        private boolean linkage = true;
        private boolean outSideCancelable = true;

        public Builder(Context context, PickerViewConfig config) {
            this.context = context;
            this.config = config;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        /** Labels are not used by this picker. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Context context;
    private final boolean linkage;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private OnOptionsSelectListener listener;

    private OptionsPickerView(Builder b) {
        super(b.context, b.config, b.title, b.outSideCancelable);
        context = b.context;
        linkage = b.linkage;
    }

    public void setOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** The second and third lists (either may be null) hold one list for each option of the level above. */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        int levels = options3 != null ? 3 : options2 != null ? 2 : 1;
        for (int i = 0; i < levels; i++) {
            if (wheels[i] == null) {
                wheels[i] = addWheel(context);
                wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> refresh());
            }
        }
        refresh();
    }

    /** Fills each wheel from the choice above it, keeping its index where the new list allows. */
    private void refresh() {
        int i1 = fill(wheels[0], options1);
        int i2 = wheels[1] == null ? 0 : fill(wheels[1], options2.get(linkage ? i1 : 0));
        if (wheels[2] != null) {
            fill(wheels[2], options3.get(linkage ? i1 : 0).get(linkage ? i2 : 0));
        }
    }

    private static int fill(NumberPicker wheel, List<?> items) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        int index = Math.min(wheel.getValue(), texts.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(index);
        return index;
    }

    @Override
    void onSubmit(View clickView) {
        if (listener != null) {
            listener.onOptionsSelect(value(0), value(1), value(2), clickView);
        }
    }

    private int value(int level) {
        return wheels[level] == null ? 0 : wheels[level].getValue();
    }
}
