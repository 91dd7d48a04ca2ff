/*
 * Dialog showing a trip summary of distance, duration, average speed and top speed. newInstance
 * stores the parcelable trace data in the fragment arguments, and onCreateView reads it back and
 * fills four labels. onResume then sizes the window.
 */
package com.prilevio.map.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prilevio.map.R;
import com.prilevio.map.mvp.bean.RespTraceDataBean;

public class DialogFragmentTrace extends DialogFragment {
    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String TrailDataBean = "TrailDataBean";
    private TextView tvMileage, tvDuration, tvAvgSpeed, tvHighSpeed;
    private RespTraceDataBean traceDataBean;

    public static DialogFragmentTrace newInstance(Parcelable data) {
        DialogFragmentTrace f = new DialogFragmentTrace();
        Bundle args = new Bundle();
        args.putParcelable(TrailDataBean, data);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 90% of the display width, truncated to an int (for example 1080 pixels gives
        // 972), and the height wraps the content.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.window_trace_info, container);
        // The title bar has to be removed before the dialog content is shown, so it is requested
        // while the view is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        tvMileage = (TextView) rootView.findViewById(R.id.tv_mileage_val);
        tvDuration = (TextView) rootView.findViewById(R.id.tv_duration_val);
        tvAvgSpeed = (TextView) rootView.findViewById(R.id.tv_avg_speed_val);
        tvHighSpeed = (TextView) rootView.findViewById(R.id.tv_high_speed_val);
        traceDataBean = getArguments().getParcelable(TrailDataBean);
        // Each label is the raw getTrailC value joined with a unit suffix: km, minutes (分钟) or
        // km/h.
        tvMileage.setText(traceDataBean.getTrailC().getAllM() + "km");
        tvDuration.setText(traceDataBean.getTrailC().getAverageTime() + "分钟");
        tvAvgSpeed.setText(traceDataBean.getTrailC().getAverageSpeed() + "km/h");
        tvHighSpeed.setText(traceDataBean.getTrailC().getMaxSpeed() + "km/h");
        return rootView;
    }
}
