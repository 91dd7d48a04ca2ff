/*
 * Shows an AlertDialog list of six fence radii and reports the tapped label and its radius to the
 * listener. The list closes itself after a tap.
 */
package com.prilevio.map.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.prilevio.map.R;
import com.prilevio.map.consts.LocationConst;

/**
 * 围栏半径选择弹窗，返回显示文字和半径（米）
 */
public class DialogFragmentSetRadius extends DialogFragment {
    /**
     * RADII and LABELS are parallel arrays: the tapped index picks from both, so they must keep
     * the same length and order. For example, tapping the third row gives "1公里" with RADIUS_1000.
     */
    private static final int[] RADII = {LocationConst.FenceRadius.RADIUS_300, LocationConst.FenceRadius.RADIUS_500,
            LocationConst.FenceRadius.RADIUS_1000, LocationConst.FenceRadius.RADIUS_5000,
            LocationConst.FenceRadius.RADIUS_10000, LocationConst.FenceRadius.RADIUS_50000};
    private static final String[] LABELS = {"300米", "500米", "1公里", "5公里", "10公里", "50公里"};
    /**
     * The listener is held only in a field, so it is not restored if the fragment is recreated and
     * must be set again.
     */
    private DialogFragmentSetRadiusListener mListener;

    public static DialogFragmentSetRadius newInstance(int type) {
        DialogFragmentSetRadius f = new DialogFragmentSetRadius();
        Bundle args = new Bundle();
        args.putInt(LocationConst.DIALOG_TYPE, type);
        f.setArguments(args);
        return f;
    }

    public void setDialogFragmentSetRadiusListener(DialogFragmentSetRadiusListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fence_radius)
                .setItems(LABELS, (dialog, which) -> {
                    if (mListener != null) mListener.onRadiusSet(LABELS[which], RADII[which]);
                })
                .create();
    }

    public interface DialogFragmentSetRadiusListener {
        void onRadiusSet(String radiusStr, int radius);
    }
}
