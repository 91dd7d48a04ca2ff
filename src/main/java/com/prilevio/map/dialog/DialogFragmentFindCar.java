/*
 * Shows a title-less dialog with a car's address, walking time and distance, plus a button that
 * closes it and asks the listener to start navigation. The DialogFindCarItem travels in the
 * fragment arguments as a Serializable, so it survives the fragment being rebuilt. The listener
 * lives only in a field and must be set on the instance that is shown.
 */
package com.prilevio.map.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prilevio.map.R;
import com.prilevio.map.mvp.bean.DialogFindCarItem;

/**
 * 寻车弹窗：车辆地址、步行时间和距离，点击导航
 */
public class DialogFragmentFindCar extends DialogFragment {
    private static final String FIND_CAR_ITEM = "FIND_CAR_ITEM";
    private OnNaviClickListener onNaviClickListener;

    public static DialogFragmentFindCar getInstance(DialogFindCarItem item) {
        DialogFragmentFindCar f = new DialogFragmentFindCar();
        Bundle args = new Bundle();
        args.putSerializable(FIND_CAR_ITEM, item);
        f.setArguments(args);
        return f;
    }

    public void setOnNaviClickListener(OnNaviClickListener onNaviClickListener) {
        this.onNaviClickListener = onNaviClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this comes
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_find_car, container, false);
        DialogFindCarItem item = (DialogFindCarItem) getArguments().getSerializable(FIND_CAR_ITEM);
        ((TextView) view.findViewById(R.id.tv_car_address)).setText(item.getAddress());
        // With no time, the text view keeps its layout text and the distance is not shown either.
        if (item.getTime() != null) {
            ((TextView) view.findViewById(R.id.tv_car_time_distance)).setText("步行" + item.getTime() + " " + item.getDistance());
        }
        view.findViewById(R.id.btn_navi_car).setOnClickListener(v -> {
            // dismiss runs before the callback, so the listener acts while the dialog is already
            // closing.
            dismiss();
            if (onNaviClickListener != null) onNaviClickListener.naviForCar();
        });
        return view;
    }

    public interface OnNaviClickListener {
        void naviForCar();
    }
}
