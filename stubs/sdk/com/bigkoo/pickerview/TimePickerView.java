// Stand-in for the PickerView fork (bigkoo): a date/time picker with one wheel per shown field, kept inside its range.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.config.PickerViewConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final PickerViewConfig config;
        private String title = "";
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean[] type = {true, true, true, false, false, false};

        public Builder(Context context, PickerViewConfig config) {
            this.context = context;
            this.config = config;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** Labels are always drawn next to each value. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** The picker is always shown as a dialog. */
        public Builder isDialog(boolean dialog) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Calendar current = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private OnTimeSelectListener listener;

    private TimePickerView(Builder b) {
        super(b.context, b.config, b.title, true);
        if (b.date != null) {
            current.setTimeInMillis(b.date.getTimeInMillis());
        }
        start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (b.startDate != null) {
            start.setTimeInMillis(b.startDate.getTimeInMillis());
        }
        if (b.endDate != null) {
            end.setTimeInMillis(b.endDate.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < b.type.length && b.type[i]) {
                final int index = i;
                final String label = b.labels[i];
                NumberPicker wheel = addWheel(b.context);
                wheel.setFormatter(value -> (index == 0 ? String.valueOf(value)
                        : String.format(Locale.US, "%02d", value)) + label);
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> select(index, newVal));
                wheels[i] = wheel;
            }
        }
        refresh();
    }

    public void setTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Sets one field from its wheel; a day past the new month's end becomes its last day. */
    private void select(int index, int shown) {
        int value = index == 1 ? shown - 1 : shown;
        if (index < 2) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[index], value);
        }
        refresh();
    }

    /** Keeps the time inside the range and gives each wheel the bounds that the fields above it allow. */
    private void refresh() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            int value = current.get(field);
            atStart &= value == start.get(field);
            atEnd &= value == end.get(field);
            NumberPicker wheel = wheels[i];
            if (wheel != null) {
                int shift = i == 1 ? 1 : 0;
                wheel.setMinValue(min + shift);
                wheel.setMaxValue(max + shift);
                wheel.setValue(value + shift);
            }
        }
    }

    @Override
    void onSubmit(View clickView) {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
