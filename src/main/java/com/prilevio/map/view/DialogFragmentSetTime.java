/*
 * Shows a 24-hour TimePickerDialog in the Holo light theme and reports the picked time as a
 * zero-padded string, together with this fragment's tag. The type argument chooses between the
 * start and end variants, which differ only in their initial hour and title.
 */
package com.prilevio.map.view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.prilevio.map.R;
import com.prilevio.map.consts.LocationConst;

import java.util.Locale;

/**
 * 围栏时间设置弹窗（24小时制滚轮），返回"HH:mm"
 */
public class DialogFragmentSetTime extends DialogFragment {
    private DialogFragmentSetTimeListener mListener;

    public static DialogFragmentSetTime newInstance(int type) {
        DialogFragmentSetTime f = new DialogFragmentSetTime();
        Bundle args = new Bundle();
        args.putInt(LocationConst.DIALOG_TYPE, type);
        f.setArguments(args);
        return f;
    }

    public void setDialogFragmentSetTimeListener(DialogFragmentSetTimeListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any type other than FENCE_START_TIME is treated as the end time, which opens at 18:00
        // instead of 08:00.
        boolean start = getArguments().getInt(LocationConst.DIALOG_TYPE) == LocationConst.FENCE_START_TIME;
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog, (view, hourOfDay, minute) -> {
            if (mListener != null) {
                // Locale.US keeps the digits ASCII, so 7 and 5 become "07:05". The tag given to
                // show() lets the caller tell start from end.
                mListener.onTimeSet(getTag(), String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, start ? 8 : 18, 0, true);
        dialog.setTitle(start ? R.string.fence_start_time : R.string.fence_end_time);
        return dialog;
    }

    public interface DialogFragmentSetTimeListener {
        void onTimeSet(String tag, String time);
    }
}
