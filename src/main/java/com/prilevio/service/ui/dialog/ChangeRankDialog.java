/*
 * Dialog that lets the user pick one of three ranking types from a radio group, reports the pick
 * through ChangeRankListener and then closes. newInstance stores the current type in the
 * arguments, and onCreateView uses it to pre-check a button: 1 maps to step, 2 to mileage and 3 to
 * brake, and any other value leaves none checked. A change counts only when it comes from a press,
 * so the pre-check never fires the listener. A pressed change also logs an event before calling
 * back. setChangeRankListener must run before the user picks, because onCheckedChanged calls the
 * listener without a null check.
 */
package com.prilevio.service.ui.dialog;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prilevio.service.R;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;

public class ChangeRankDialog extends DialogFragment implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public ChangeRankListener changeRankListener;

    public static ChangeRankDialog newInstance(int rankType) {

        ChangeRankDialog fragment = new ChangeRankDialog();
        Bundle args = new Bundle();
        args.putInt("RANK_TYPE", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_rank, container, false);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_switch_rank);
        rg.setOnCheckedChangeListener(this);
        RadioButton rbStep = (RadioButton) view.findViewById(R.id.rb_step);
        RadioButton rbMileage = (RadioButton) view.findViewById(R.id.rb_mileage);
        RadioButton rbBrake = (RadioButton) view.findViewById(R.id.rb_brake);
        // Clicking the button that is already checked fires no checked change. This click listener
        // is what closes the dialog in that case.
        rbStep.setOnClickListener(this);
        rbMileage.setOnClickListener(this);
        rbBrake.setOnClickListener(this);
        int rankType = getArguments().getInt("RANK_TYPE");
        if (rankType == 1) {
            rg.check(R.id.rb_step);
        } else if (rankType == 2) {
            rg.check(R.id.rb_mileage);
        } else if (rankType == 3) {
            rg.check(R.id.rb_brake);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog to the full display width, read from the activity's display
        // metrics, with its height wrapping the content.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setLayout(dm.widthPixels * 1, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // isPressed is true only while a touch is on the button. The rg.check calls in
        // onCreateView therefore pass through here without calling back.
        if (group.findViewById(checkedId).isPressed()) {
            // Resource ids in a library module are not constants, so no switch here
            if (checkedId == R.id.rb_step) {
                MengPostManager.onEvent(getContext(), "service_rank_step_click");
                changeRankListener.changeRank(1);
            } else if (checkedId == R.id.rb_mileage) {
                MengPostManager.onEvent(getContext(), "service_rank_mileage_click");
                changeRankListener.changeRank(2);
            } else if (checkedId == R.id.rb_brake) {
                MengPostManager.onEvent(getContext(), "service_rank_brake_click");
                changeRankListener.changeRank(3);
            }
            // Runs for any pressed change, even one whose id matches none of the three buttons.
            getDialog().dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // For a new pick, the checked change above has normally dismissed already, so dismiss is
        // called twice for one tap.
        getDialog().dismiss();
    }

    public void setChangeRankListener(ChangeRankListener changeRankListener) {
        this.changeRankListener = changeRankListener;
    }

    public interface ChangeRankListener {
        void changeRank(int type);
    }
}
