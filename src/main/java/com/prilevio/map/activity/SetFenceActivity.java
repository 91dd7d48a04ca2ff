/*
 * Screen where the user sets a fence's start time, end time and radius, then returns the edited
 * fence to the caller. The fence bean comes from the intent extra FENCE_ITEM, or a new one is made
 * if that extra is missing. Clicking a row opens a time or radius dialog fragment, and its
 * callback writes both the visible label and the bean. When no label still shows the "not set"
 * text, the save button is coloured and enabled. Pressing save hands the bean back under the same
 * key with RESULT_OK and finishes the screen.
 */
package com.prilevio.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevio.common.base.CoreBaseNoneActivity;
import com.prilevio.map.R;
import com.prilevio.map.consts.LocationConst;
import com.prilevio.map.mvp.bean.RespFenceItemBean;
import com.prilevio.map.view.DialogFragmentSetRadius;
import com.prilevio.map.view.DialogFragmentSetTime;

/**
 * 围栏时间设置
 */

public class SetFenceActivity extends CoreBaseNoneActivity implements View.OnClickListener,
        DialogFragmentSetTime.DialogFragmentSetTimeListener,
        DialogFragmentSetRadius.DialogFragmentSetRadiusListener {
    /**
     * Intent extra key used both to receive the fence to edit and to return the edited one, so the
     * caller reads its result under this same name.
     */
    public static final String FENCE_ITEM = "FENCE_ITEM";
    private TextView tvStartTime, tvEndTime, tvSaveFence, tvFenceRadius;
    private DialogFragmentSetTime dialogFragmentSetTime;
    private DialogFragmentSetRadius dialogFragmentSetRadius;
    /**
     * Bean being edited; initData makes sure it is non-null, so the callbacks can set fields on it
     * directly.
     */
    private RespFenceItemBean fenceItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_fence;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_activity_set_fence));

        tvStartTime = (TextView) findViewById(R.id.tv_startTime);
        tvEndTime = (TextView) findViewById(R.id.tv_endTime);
        tvFenceRadius = (TextView) findViewById(R.id.tv_fence_radius);

        RelativeLayout rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
        RelativeLayout rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        RelativeLayout rl_fence_radius = (RelativeLayout) findViewById(R.id.rl_fence_radius);

        rl_start_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        rl_fence_radius.setOnClickListener(this);

        tvSaveFence = (TextView) findViewById(R.id.tv_save_fence);
        tvSaveFence.setOnClickListener(this);
    }

    @Override
    public void initData() {
        fenceItem = (RespFenceItemBean) getIntent().getSerializableExtra(FENCE_ITEM);
        // A missing extra yields null, which is replaced by an empty bean so that saving still
        // returns an object.
        if (fenceItem == null) fenceItem = new RespFenceItemBean();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_start_time) {
            // Each dialog is built on first click and kept in a field, so later clicks show the
            // same instance again.
            if (dialogFragmentSetTime == null) {
                dialogFragmentSetTime = DialogFragmentSetTime.newInstance(LocationConst.FENCE_START_TIME);
                dialogFragmentSetTime.setDialogFragmentSetTimeListener(SetFenceActivity.this);
            }
            dialogFragmentSetTime.show(getSupportFragmentManager(), "DialogFragmentSetStartTime");
        } else if (v.getId() == R.id.rl_end_time) {
            if (dialogFragmentSetTime == null) {
                dialogFragmentSetTime = DialogFragmentSetTime.newInstance(LocationConst.FENCE_END_TIME);
                dialogFragmentSetTime.setDialogFragmentSetTimeListener(SetFenceActivity.this);
            }
            dialogFragmentSetTime.show(getSupportFragmentManager(), "DialogFragmentSetEndTime");
        } else if (v.getId() == R.id.rl_fence_radius) {
            if (dialogFragmentSetRadius == null) {
                dialogFragmentSetRadius = DialogFragmentSetRadius.newInstance(LocationConst.FENCE_RADIUS);
                dialogFragmentSetRadius.setDialogFragmentSetRadiusListener(SetFenceActivity.this);
            }
            dialogFragmentSetRadius.show(getSupportFragmentManager(), "DialogFragmentSetRadius");
        } else if (v.getId() == R.id.tv_save_fence) {
            // The bean goes back with RESULT_OK so the calling activity can read it from its
            // result callback.
            Intent intent = new Intent();
            intent.putExtra(FENCE_ITEM, fenceItem);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onTimeSet(String tag, String time) {
        // Only the exact start tag updates the start time; any other tag, including null, is
        // treated as the end time.
        if ("DialogFragmentSetStartTime".equals(tag)) {
            tvStartTime.setText(time);
            // Seconds are appended only for the stored value: a time such as "08:30" is saved as
            // "08:30:00", while the label keeps "08:30".
            fenceItem.setStart(time + ":00");
        } else {
            tvEndTime.setText(time);
            fenceItem.setEnd(time + ":00");
        }
        updateSaveButtonStatus();
    }

    @Override
    public void onRadiusSet(String radiusStr, int radius) {
        tvFenceRadius.setText(radiusStr);
        // The label shows the dialog's text, while the bean stores the integer radius.
        fenceItem.setRadius(radius);
        updateSaveButtonStatus();
    }

    /**
     * Enables saving only once all three labels differ from the "not set" string; nothing here
     * disables the button again, so it stays enabled after that.
     */
    private void updateSaveButtonStatus() {
        if (!getString(R.string.not_set).equals(tvStartTime.getText()) &&
                !getString(R.string.not_set).equals(tvEndTime.getText()) &&
                !getString(R.string.not_set).equals(tvFenceRadius.getText())) {
            tvSaveFence.setTextColor(getResources().getColor(R.color.confirm_btn_text_color));
            tvSaveFence.setEnabled(true);
        }
    }
}
