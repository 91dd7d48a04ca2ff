/*
 * Shows the push-notification settings screen: six switches for violation, upkeep, fence,
 * collision, vibration and road book pushes, plus three pop-up detail panels. initData asks the
 * presenter for every option's state, and showAllStatus sets the switches before attaching this
 * activity as their change listener. Turning a switch on sends the enable request at once, while
 * turning one off opens a shared confirmation dialog whose confirm sends the disable request and
 * whose cancel flips the switch back. When a request fails, the presenter calls one of the
 * set…Failed methods, which restore the switch through setBack without re-entering
 * onCheckedChanged. The upkeep panel lists mileage thresholds and places the current-mileage label
 * beside the band the total falls into.
 */
package com.prilevio.user.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.DisplayUtils;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.user.R;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.user.mvp.model.PushModel;
import com.prilevio.user.mvp.presenter.PushPresenter;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.res.AppAlert;
import com.prilevio.vehicleservice.res.AppConst;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.dalviren.ioc.annotations.route.Activity;

@Activity("PushOptions")
public class PushOptionsActivity extends BaseAppActivity<PushPresenter, PushModel>
        implements CompoundButton.OnCheckedChangeListener, UserManagerContract.IPushView {

    private Switch mSwtVio, mSwtMileage, mSwtFence, mSwtCollision, mSwtVibration, mSwtRoadBook;
    private Button mBtnFinish;

    /**
     * One dialog is shared by every switch; each off-toggle re-tags it with that switch so its
     * callbacks know which option to act on.
     */
    private AppAlert.Builder mAlertBuilder;
    private View mDialogView;
    private View mBtnFenceDetail, mBtnMileageDetail, mBtnCollisionDetail;
    private View mFenceDetailView, mMileageDetailView, mCollisionDetailView;
    private AppAlert.Builder mAlertFence;
    private AppAlert.Builder mAlertCollision;
    private AppAlert.Builder mAlertMileage;
    private RelativeLayout mRlRootView;
    /**
     * Labels inside the upkeep panel: five threshold texts filled in order from the limits list,
     * and the current-mileage label that updateUpkeepView moves next to one of them.
     */
    private TextView mTvSet5000, mTvSet10000, mTvSet15000, mTvSet20000, mTvSet25000, mTvCurrentMileage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_options;
    }

    /**
     * Builds all views and dialogs and, as its last step, starts the upkeep threshold load or
     * fills the panel with defaults.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_activity_push_options));
        mSwtVio = (Switch) findViewById(R.id.swt_push_vio);
        mSwtMileage = (Switch) findViewById(R.id.swt_push_mileage);
        mSwtFence = (Switch) findViewById(R.id.swt_push_fence);
        mSwtCollision = (Switch) findViewById(R.id.swt_push_collision);
        mSwtVibration = (Switch) findViewById(R.id.swt_push_vibration);
        mSwtRoadBook = (Switch) findViewById(R.id.swt_push_road_book);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);
        mDialogView = View.inflate(this, R.layout.dialog_push_confirm, null);
        mAlertBuilder = new AppAlert.Builder(this)
                .setGravity(Gravity.BOTTOM)
                .setCanceledOnTouchOutside(false)
                .setCancel(R.string.push_dialog_cancel)
                .setConfirm(R.string.push_dialog_confirm)
                .setMessage(R.string.push_dialog_message)
                .setAlertClickListener(new AppAlert.OnAlertClickListener() {
                    // The switch is re-checked with its listener detached, so no enable request
                    // is sent: the option was never turned off on the server.
                    @Override
                    public void onCancel(View view) {
                        // the switch that was turned off is switched back on
                        setBack((Switch) view.getTag(), true);
                    }

                    @Override
                    public void onConfirm(View view) {
                        // The confirm tag is the switch that was toggled off, set in
                        // onCheckedChanged; its id selects which option is disabled, and an id
                        // matching none of the six sends nothing.
                        View v = (View) view.getTag();
                        if (v.getId() == R.id.swt_push_vio) {
                            mPresenter.setViolation(false);
                        } else if (v.getId() == R.id.swt_push_mileage) {
                            mPresenter.setUpkeep(false);
                        } else if (v.getId() == R.id.swt_push_collision) {
                            mPresenter.setCollisionWarn(false);
                        } else if (v.getId() == R.id.swt_push_fence) {
                            mPresenter.setFence(false);
                        } else if (v.getId() == R.id.swt_push_vibration) {
                            mPresenter.setVibration(false);
                        } else if (v.getId() == R.id.swt_push_road_book) {
                            mPresenter.setRoadBook(false);
                        }
                    }
                })
                .build();

        // The finish button appears only when the screen was opened with KEY_IS_BIND_CAR true;
        // otherwise it is removed from the layout and never gets a listener.
        if (!getIntent().getBooleanExtra(AppConst.KEY_IS_BIND_CAR, false)) {
            mBtnFinish.setVisibility(View.GONE);
        } else {
            mBtnFinish.setOnClickListener(v -> {
                if (getIntent().getBooleanExtra(AppConst.KEY_IS_BIND_CAR, false)) {
                    ComponentName target = getIntent().getParcelableExtra(AppConst.KEY_INTENT);
                    // Passes the car type (-1 when absent) and the target ComponentName on to
                    // QRToastActivity, which forwards them again to the scan screen.
                    Intent it = new Intent(this, QRToastActivity.class);
                    it.putExtra(AppConst.KEY_CAR_TYPE, getIntent().getIntExtra(AppConst.KEY_CAR_TYPE, -1));
                    it.putExtra(AppConst.KEY_INTENT, target);
                    startActivity(it);
                }
                // This screen closes whether or not the next screen was started.
                finish();
            });
        }

        mBtnFenceDetail = findViewById(R.id.btn_fence_detail);
        mBtnMileageDetail = findViewById(R.id.btn_mileage_detail);
        mBtnCollisionDetail = findViewById(R.id.btn_collision_detail);

        //圆栅栏
        mFenceDetailView = View.inflate(this, R.layout.dialog_fence_detail, null);
        // The panel width is 85% of the screen width, e.g. 918 px on a 1080 px screen.
        mAlertFence = new AppAlert.Builder(this)
                .setView(mFenceDetailView)
                .setWidth(DisplayUtils.getScreenWidthPixels(mContext) * 0.85f);
        mBtnFenceDetail.setOnClickListener(v -> {
            //获取按钮坐标
            int[] location = new int[2];
            v.getLocationInWindow(location);
            LogUtil.i(TAG, "xy = " + Arrays.toString(location));
            // Anchors the panel's top-left corner 22 dp from the window's left and 5 dp below the
            // button's top edge in window coordinates; for a button top at 600 px with dp2px
            // giving 15 px, the panel top lands at 615 px.
            mAlertFence.setGravity(Gravity.TOP | Gravity.LEFT)
                    .setX(DisplayUtils.dp2px(CoreApp.getAppContext(), 22))
                    .setY(location[1] + DisplayUtils.dp2px(CoreApp.getAppContext(), 5))
                    .show();
        });
        //碰撞预警
        mCollisionDetailView = View.inflate(this, R.layout.dialog_collision_detail, null);
        mAlertCollision = new AppAlert.Builder(this)
                .setView(mCollisionDetailView)
                .setWidth(DisplayUtils.getScreenWidthPixels(mContext) * 0.85f);
        mBtnCollisionDetail.setOnClickListener(v -> {
            //获取按钮坐标
            int[] location = new int[2];
            v.getLocationInWindow(location);
            // This panel is centred horizontally instead of taking an x offset; only its vertical
            // position follows the button.
            mAlertCollision.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .setY(location[1] + DisplayUtils.dp2px(CoreApp.getAppContext(), 5))
                    .show();
        });
        //保养提醒
        mMileageDetailView = View.inflate(this, R.layout.dialog_mileage_detail, null);
        mTvSet5000 = (TextView) mMileageDetailView.findViewById(R.id.tv_fence_mileage_05);
        mTvSet10000 = (TextView) mMileageDetailView.findViewById(R.id.tv_fence_mileage_10);
        mTvSet15000 = (TextView) mMileageDetailView.findViewById(R.id.tv_fence_mileage_15);
        mTvSet20000 = (TextView) mMileageDetailView.findViewById(R.id.tv_fence_mileage_20);
        mTvSet25000 = (TextView) mMileageDetailView.findViewById(R.id.tv_fence_mileage_25);
        mAlertMileage = new AppAlert.Builder(this)
                .setView(mMileageDetailView)
                .setWidth(DisplayUtils.getScreenWidthPixels(mContext) * 0.85f);
        mRlRootView = (RelativeLayout) mMileageDetailView.findViewById(R.id.root_view);
        mBtnMileageDetail.setOnClickListener(v -> {
            //获取按钮坐标
            int[] location = new int[2];
            v.getLocationInWindow(location);
            mAlertMileage.setGravity(Gravity.TOP | Gravity.LEFT)
                    .setX(DisplayUtils.dp2px(CoreApp.getAppContext(), 22))
                    .setY(location[1] + DisplayUtils.dp2px(CoreApp.getAppContext(), 5))
                    .show();
        });
        mTvCurrentMileage = (TextView) mMileageDetailView.findViewById(R.id.tv_fence_mileage_current);
        // With cached user info, the thresholds come from the server via getUpkeep for the owner's
        // VIN and arrive in showUpkeepSuccess; without it, the panel is filled at once with a
        // total of 5000 and the thresholds from the mileage string array.
        RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
        if (userInfo != null) {
            mPresenter.getUpkeep(userInfo.getOwnerVIN());
        } else {
            updateUpkeepView(5000, Arrays.asList(getResources().getStringArray(R.array.mileage)));
        }
    }

    @Override
    public void initData() {
        // The status arrives in showAllStatus; until then the switches have no listener, so taps
        // made before it arrives send no request.
        mPresenter.getAllStatus();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning an option off is not sent yet: the analytics event is posted and the dialog
        // decides. The road book switch posts no off event here but still goes through the dialog.
        if (!isChecked) {
            if (buttonView.getId() == R.id.swt_push_vio) {
                MengPostManager.onEvent(mContext, "mine_push_violation_switch_off");
            } else if (buttonView.getId() == R.id.swt_push_mileage) {
                MengPostManager.onEvent(mContext, "mine_push_maintain_switch_off");
            } else if (buttonView.getId() == R.id.swt_push_collision) {
                MengPostManager.onEvent(mContext, "mine_push_bump_swithc_off");
            } else if (buttonView.getId() == R.id.swt_push_fence) {
                MengPostManager.onEvent(mContext, "mine_push_fence_switch_off");
            } else if (buttonView.getId() == R.id.swt_push_vibration) {
                MengPostManager.onEvent(mContext, "mine_push_shake_switch_off");
            }

            // Both tags carry the same switch, so cancel can re-check it and confirm can read its
            // id.
            mAlertBuilder.setCancelTag(buttonView)
                    .setConfirmTag(buttonView)
                    .show();
        } else {
            // Enabling needs no confirmation: each known switch posts its on event and sends the
            // request immediately, and a failure comes back through the matching set…Failed
            // method.
            if (buttonView.getId() == R.id.swt_push_vio) {
                MengPostManager.onEvent(mContext, "mine_push_violation_switch_on");
                mPresenter.setViolation(true);
            } else if (buttonView.getId() == R.id.swt_push_mileage) {
                MengPostManager.onEvent(mContext, "mine_push_maintain_switch_on");
                mPresenter.setUpkeep(true);
            } else if (buttonView.getId() == R.id.swt_push_collision) {
                MengPostManager.onEvent(mContext, "mine_push_bump_swithc_on");
                mPresenter.setCollisionWarn(true);
            } else if (buttonView.getId() == R.id.swt_push_fence) {
                MengPostManager.onEvent(mContext, "mine_push_fence_switch_on");
                mPresenter.setFence(true);
            } else if (buttonView.getId() == R.id.swt_push_vibration) {
                MengPostManager.onEvent(mContext, "mine_push_shake_switch_on");
                mPresenter.setVibration(true);
            } else if (buttonView.getId() == R.id.swt_push_road_book) {
                MengPostManager.onEvent(mContext, "mine_push_road_book_switch_on");
                mPresenter.setRoadBook(true);
            }
        }
    }

    /**
     * Sets a switch back after a failed request with its listener detached, so onCheckedChanged
     * does not run again (a failed "on" would open the "turn off?" dialog).
     */
    private void setBack(Switch sw, boolean on) {
        sw.setOnCheckedChangeListener(null);
        sw.setChecked(on);
        sw.setOnCheckedChangeListener(this);
    }

    /**
     * Each failure callback maps one presenter request to its switch and restores the state passed
     * in, without triggering onCheckedChanged.
     */
    @Override
    public void setViolationFailed(boolean on) {
        setBack(mSwtVio, on);
    }

    @Override
    public void setFenceFailed(boolean on) {
        setBack(mSwtFence, on);
    }

    @Override
    public void setVibrationFailed(boolean on) {
        setBack(mSwtVibration, on);
    }

    @Override
    public void setUpkeepFailed(boolean on) {
        setBack(mSwtMileage, on);
    }

    @Override
    public void setCollisionWarnFailed(boolean on) {
        setBack(mSwtCollision, on);
    }

    @Override
    public void setRoadBookFailed(boolean on) {
        setBack(mSwtRoadBook, on);
    }

    /**
     * The keys zone, impact, shock, violation, main and roadbook drive the fence, collision,
     * vibration, violation, upkeep and road book switches; any other value, including a missing
     * key, leaves the switch unchecked.
     */
    @Override
    public void showAllStatus(Map<String, String> map) {
        // "0" marks an enabled push option
        if ("0".equals(map.get("zone"))) {
            mSwtFence.setChecked(true);
        } else {
            mSwtFence.setChecked(false);
        }

        if ("0".equals(map.get("impact"))) {
            mSwtCollision.setChecked(true);
        } else {
            mSwtCollision.setChecked(false);
        }

        if ("0".equals(map.get("shock"))) {
            mSwtVibration.setChecked(true);
        } else {
            mSwtVibration.setChecked(false);
        }

        if ("0".equals(map.get("violation"))) {
            mSwtVio.setChecked(true);
        } else {
            mSwtVio.setChecked(false);
        }

        if ("0".equals(map.get("main"))) {
            mSwtMileage.setChecked(true);
        } else {
            mSwtMileage.setChecked(false);
        }

        if ("0".equals(map.get("roadbook"))) {
            mSwtRoadBook.setChecked(true);
        } else {
            mSwtRoadBook.setChecked(false);
        }

        // listeners are attached only after the initial state is set
        mSwtVio.setOnCheckedChangeListener(this);
        mSwtMileage.setOnCheckedChangeListener(this);
        mSwtFence.setOnCheckedChangeListener(this);
        mSwtCollision.setOnCheckedChangeListener(this);
        mSwtVibration.setOnCheckedChangeListener(this);
        mSwtRoadBook.setOnCheckedChangeListener(this);
    }

    @Override
    public void showUpkeepSuccess(RespUpkeepBean bean) {
        // Passes the server's total mileage and threshold list to the same panel update used for
        // the offline default.
        updateUpkeepView(bean.getTotalMileage(), bean.getLimits());
    }

    private void updateUpkeepView(int total, List<String> limits) {
        // A null list or fewer than five thresholds leaves the panel unchanged, since five labels
        // are filled by index.
        if (limits == null || limits.size() < 5) {
            return;
        }
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mTvCurrentMileage.getLayoutParams();
        mTvSet5000.setText(limits.get(0));
        mTvSet10000.setText(limits.get(1));
        mTvSet15000.setText(limits.get(2));
        mTvSet20000.setText(limits.get(3));
        mTvSet25000.setText(limits.get(4));
        // Picks the first threshold the total does not exceed; only the first four are parsed, and
        // a total above the fourth falls into the last band. E.g. limits 5000, 10000, 15000,
        // 20000, 25000 with a total of 12000 align the label with tv_fence_mileage_15. A
        // non-numeric entry among the first four that is reached makes parseInt throw
        // NumberFormatException.
        if (total <= Integer.parseInt(limits.get(0))) {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_fence_mileage_05);
        } else if (total <= Integer.parseInt(limits.get(1))) {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_fence_mileage_10);
        } else if (total <= Integer.parseInt(limits.get(2))) {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_fence_mileage_15);
        } else if (total <= Integer.parseInt(limits.get(3))) {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_fence_mileage_20);
        } else {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_fence_mileage_25);
        }
        // Formats the total into the mileage_km string resource.
        mTvCurrentMileage.setText(String.format(getString(R.string.mileage_km), total));
        // Reapplying the params is what moves the label; changing the rule on the fetched params
        // alone does not request a new layout.
        mTvCurrentMileage.setLayoutParams(params);
    }
}
