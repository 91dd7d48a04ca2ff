/*
 * Shows today's step count on an arc gauge, with calorie and distance figures derived from it, and
 * refreshes them every second. initData starts a Timer whose background task only posts an empty
 * message through a Messenger. The Messenger wraps a Handler bound to this activity, so
 * handleMessage runs on the Handler's thread, reads today's record and redraws all three views.
 * onDestroy cancels the Timer so no further ticks are posted.
 */
package com.prilevio.service.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.common.utils.DateUtils;
import com.prilevio.service.R;
import com.prilevio.service.db.StepDataDao;
import com.prilevio.service.mvp.bean.RunInfo;
import com.prilevio.service.mvp.bean.StepEntity;
import com.prilevio.service.ui.widget.StepArcView;
import com.prilevio.vehicleservice.base.BaseAppActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MyStepActivity extends BaseAppActivity<CoreBasePresenter, CoreBaseModel> implements Handler.Callback {

    private StepArcView arcView;

    /**
     * Built during field initialisation, so the Handler binds to the main looper where activities
     * are created, letting timer ticks reach handleMessage on the thread that may touch views.
     */
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this));

    private TextView tvCalories;
    private TextView tvDistance;
    private Timer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_step;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.health_target);
        tvCalories = (TextView) findViewById(R.id.tv_calories);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        arcView = (StepArcView) findViewById(R.id.stepArcView);
    }

    @Override
    public void initData() {
        // Refresh the step display once per second
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain(null, 0);
                    mGetReplyMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        timer = new Timer();
        // The first tick fires at once (delay 0), then one every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread; otherwise it would keep posting to this handler after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String today = DateUtils.getCurrentDate();
        StepDataDao stepDataDao = new StepDataDao(getApplicationContext());
        StepEntity entity = stepDataDao.getCurDataByDate(today);

        int steps = 0;
        if (entity != null) {
            // Steps are stored as text and parsed; with no row for today's date the count stays 0
            // and every figure shows zero.
            steps = Integer.parseInt(entity.getSteps());
        }

        // Distance is steps × stepLen × 0.001, and calories multiply that by weight; e.g. 5000
        // steps, stepLen 0.7 and weight 60 give 3.5 and 210.
        double calorie = RunInfo.weight * steps * RunInfo.stepLen * 0.001;
        double distance = steps * RunInfo.stepLen * 0.001;

        arcView.setCurrentCount(10000, steps);


        String caStr = String.format(getString(R.string.calories), calorie);
        SpannableString spanText = new SpannableString(caStr);
        // Only the text from the first occurrence of the unit label to the end gets the highlight
        // colour.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_step_txt_color)),
                caStr.indexOf("卡路里"), caStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCalories.setText(spanText);

        String diStr = String.format(getString(R.string.distance), distance);
        SpannableString spanText2 = new SpannableString(diStr);
        spanText2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_step_txt_color)),
                diStr.indexOf("公里"), diStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDistance.setText(spanText2);

        // Returning false also runs the Handler's own handleMessage, which does nothing on a plain
        // Handler.
        return false;
    }
}
