/*
 * Drives one running session: a countdown of 3, 2, 1 and "go" runs on the main-thread handler,
 * then the chronometer starts and, if the device has a step sensor, StepService is bound and
 * started. Once the service connects, a Timer asks it for data every second, and each reply
 * refreshes the step and distance labels from the static RunInfo fields. Pausing only affects the
 * chronometer and RunInfo.isRunning. Confirming the back dialog unbinds, uploads today's stored
 * step total through the presenter, and closes the screen.
 */
package com.prilevio.service.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prilevio.common.utils.DateUtils;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.common.utils.SpUtil;
import com.prilevio.service.R;
import com.prilevio.service.consts.ServiceConst;
import com.prilevio.service.db.StepDataDao;
import com.prilevio.service.mvp.bean.RunInfo;
import com.prilevio.service.mvp.bean.StepEntity;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.service.mvp.model.UploadStepModel;
import com.prilevio.service.mvp.presenter.UploadStepPresenter;
import com.prilevio.service.ui.service.StepService;
import com.prilevio.vehicleservice.base.BaseAppActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.dalviren.ioc.annotations.route.Activity;

@Activity(value = "Running")
public class RunningActivity extends BaseAppActivity<UploadStepPresenter, UploadStepModel> implements Handler.Callback, ServiceContract.AbsUploadStepView {

    private Toolbar toolbar;
    private TextView txtCountdownNo;//倒计时
    private Animation animation;
    private Chronometer chronometerTimer;//运动计时器
    private CheckBox ckPause;//暂停运动
    private TextView tvThisStep;//运动步数
    private TextView tvRunDistance;//运动公里
    private ImageButton btnHealthGoal;
    private ImageButton btnHonorRank;
    /**
     * Holds the elapsedRealtime value taken when the run was paused; it is read only when the run
     * resumes.
     */
    private long pausedAt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_running;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolBar(toolbar, R.string.run);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSupport();
            }
        });

        txtCountdownNo = (TextView) findViewById(R.id.tv_count_down_no);
        animation = AnimationUtils.loadAnimation(this, R.anim.count_down_exit);
        chronometerTimer = (Chronometer) findViewById(R.id.timer_run);
        ckPause = (CheckBox) findViewById(R.id.ck_pause);
        // Checked means paused. Only the chronometer and the shared RunInfo.isRunning flag change;
        // the service stays bound and polling continues. Resuming moves the chronometer's base on
        // by the paused time, so the run time leaves it out.
        ckPause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chronometerTimer.stop();
                    pausedAt = SystemClock.elapsedRealtime();
                    RunInfo.isRunning = false;
                } else {
                    // For example, if the base is B and the pause lasted 10 s, the new base is B +
                    // 10000, so the shown time carries on from where it stopped.
                    chronometerTimer.setBase(chronometerTimer.getBase() + SystemClock.elapsedRealtime() - pausedAt);
                    chronometerTimer.start();
                    RunInfo.isRunning = true;
                }
            }
        });
        tvThisStep = (TextView) findViewById(R.id.tv_this_step);
        tvRunDistance = (TextView) findViewById(R.id.txt_run_distance);
        btnHealthGoal = (ImageButton) findViewById(R.id.btn_health_goal);
        btnHealthGoal.setOnClickListener(view ->
                startActivity(new Intent(this, MyStepActivity.class)));
        btnHonorRank = (ImageButton) findViewById(R.id.btn_honor_rank);
        btnHonorRank.setOnClickListener(view -> {
            // Uploads today's stored steps before opening the ranking, so the ranking can reflect
            // the current total.
            uploadStep();
            startActivity(new Intent(this, HonorRankActivity.class));
        });

        // Starts the countdown; each later tick is posted by the handler below.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void initData() {

    }

    /**
     * Countdown state, counted down by the handler: the ticks show "3", "2" and "1" (count reaches
     * 0), then "go" (count becomes -1), and the fifth tick, about 5 s in, starts the run.
     */
    private int count = 3;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (count == 0) {
                    count--;
                    txtCountdownNo.setText("go");
                    handler.sendEmptyMessageDelayed(0, 1000);
                    reset();
                } else if (count < 0) {

                    // Clears anything still queued, so the run-start branch executes only once.
                    handler.removeCallbacksAndMessages(null);

                    txtCountdownNo.setVisibility(View.GONE);
                    chronometerTimer.setBase(SystemClock.elapsedRealtime());
                    // The base was set on the line above, so the elapsed time is about 0 and the
                    // fixed prefix becomes "00:" ahead of the chronometer's own text.
                    int hour = (int) ((SystemClock.elapsedRealtime() - chronometerTimer.getBase()) / 1000 / 60);
                    chronometerTimer.setFormat("0" + String.valueOf(hour) + ":%s");
                    chronometerTimer.start();
                    // Without either step sensor, no service is bound, the timer never starts and
                    // the step labels are never updated.
                    if (isSupportStepCountSensor(mContext)) {
                        setupService();
                    }

                } else {
                    txtCountdownNo.setText(String.valueOf(count--));
                    handler.sendEmptyMessageDelayed(0, 1000);
                    reset();
                }
            }
        }

    };


    private void reset() {
        animation.reset();
        txtCountdownNo.startAnimation(animation);
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The TimerTask runs on the Timer's own thread once per second, starting at once,
            // sending MSG_FROM_CLIENT through a Messenger wrapped around the service binder. It
            // sets replyTo so the service can answer through mGetReplyMessenger.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = null;
                    try {
                        messenger = new Messenger(service);
                        msg = Message.obtain(null, ServiceConst.MSG_FROM_CLIENT);
                        msg.replyTo = mGetReplyMessenger;
                        messenger.send(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 0, 1000);
        }
    };

    private boolean isBind = false;
    //调用setupService(),开启并绑定 StepService
    private void setupService() {
        Intent intent = new Intent(mContext, StepService.class);
        // The result is kept so the back dialog unbinds only after a bind that succeeded.
        isBind = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE); //绑定服务
        // Starting the service as well as binding it lets it keep running after the activity
        // unbinds, until it is stopped.
        mContext.startService(intent); //开启服务
    }

    // 是否支持 计步传感器
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isSupportStepCountSensor(Context context) {
        // 获取传感器管理器的实例
        SensorManager sensorManager = (SensorManager) context
                .getSystemService(context.SENSOR_SERVICE);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);// 步伐的总数，统自开机（重置）开始
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);// 每次步行周期的时间戳
        // True when either the step counter or the step detector exists; only when both are null
        // is the service skipped.
        return countSensor != null
                || detectorSensor != null ? true : false;
    }

    private Messenger messenger = null;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The Handler is created during field initialisation on the main thread, so the service's
     * replies reach handleMessage there and can touch views.
     */
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this));

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ServiceConst.MSG_FROM_SERVER:
                Bundle bundle = msg.getData();
                // The "steps" value from the reply is only logged; the labels are filled from
                // RunInfo.thisTimeStep.
                int steps = bundle.getInt("steps");
                LogUtil.d("Upload Step:" + steps);
                tvThisStep.setText(String.valueOf(RunInfo.thisTimeStep));
                // For example, stepLen 0.7 and 2000 steps give 0.7 × 2000 × 0.001 = 1.4, which is
                // formatted with distance_format.
                double distance = RunInfo.stepLen * RunInfo.thisTimeStep * 0.001;
                tvRunDistance.setText(String.format(getString(R.string.distance_format), distance));
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops countdown ticks still queued and stops polling the service.
        handler.removeCallbacksAndMessages(null);
        // The timer is null when the service never connected, for example on a device without step
        // sensors.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {

        // Asks before leaving. Confirming unbinds, uploads and goes back; cancelling only closes
        // the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage("是否结束本次运动？");
        dialog.setPositiveButton("确定", (dialogInterface, i) -> {
            if (isBind)
                mContext.unbindService(conn);
            // Countdown ticks still queued would bind the service after this.
            handler.removeCallbacksAndMessages(null);
            uploadStep();
            super.onBackPressedSupport();
        });
        dialog.setNeutralButton("取消", (dialogInterface, i) ->
                dialogInterface.dismiss());
        dialog.show();
    }

    /**
     * Reads today's record from StepDataDao. A missing record counts as 0, and the stored steps
     * string has to parse as an int.
     */
    private void uploadStep() {
        String today = DateUtils.getCurrentDate();
        StepDataDao stepDataDao = new StepDataDao(getApplicationContext());
        StepEntity entity = stepDataDao.getCurDataByDate(today);
        int step = 0;
        if (entity != null) {
            step = Integer.parseInt(entity.getSteps());
        }
        // Zero steps are never uploaded; a positive total is sent with the "DISTRICT" value stored
        // in SpUtil.
        if (step > 0) {
            mPresenter.uploadStep(step, SpUtil.get(mContext, "DISTRICT"));
        }
    }
}
