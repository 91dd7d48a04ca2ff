/*
 * Counts daily steps in a bound service. onCreate loads today's saved total, then listens to the
 * step counter sensor, falling back to the step detector. Each sensor event becomes a step delta
 * that is added to the daily total, and to the run total while a run is active, and is saved at
 * once. Clients bind to get the Messenger and read the current total by sending a request that
 * carries replyTo.
 */
package com.prilevio.service.ui.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.prilevio.common.utils.DateUtils;
import com.prilevio.service.consts.ServiceConst;
import com.prilevio.service.db.StepDataDao;
import com.prilevio.service.mvp.bean.RunInfo;
import com.prilevio.service.mvp.bean.StepEntity;

/**
 * 计步服务：从计步传感器累计当天步数并存入本地步数表；跑步中（RunInfo.isRunning）同时累计本次步数。
 * 通过Messenger回复客户端：请求 what=0（带replyTo），回复 what=1，Bundle "steps" 为当天步数。
 */
public class StepService extends Service implements SensorEventListener {

    private StepDataDao stepDataDao;
    private String curDate;
    private int todaySteps;
    /**
     * 计步器（TYPE_STEP_COUNTER）上一次的累计值，-1 表示还没有读数
     */
    private float lastCounter = -1;

    private final Messenger messenger = new Messenger(new Handler(msg -> {
        // Requests without replyTo, or with another what, get no reply but are still marked as
        // handled.
        if (msg.what == ServiceConst.MSG_FROM_CLIENT && msg.replyTo != null) {
            Message reply = Message.obtain(null, ServiceConst.MSG_FROM_SERVER);
            Bundle bundle = new Bundle();
            bundle.putInt("steps", todaySteps);
            reply.setData(bundle);
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }));

    @Override
    public void onCreate() {
        super.onCreate();
        stepDataDao = new StepDataDao(getApplicationContext());
        // The stored total is loaded before the listener is registered, because onSensorChanged
        // adds to todaySteps and compares curDate.
        loadToday();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void loadToday() {
        curDate = DateUtils.getCurrentDate();
        StepEntity entity = stepDataDao.getCurDataByDate(curDate);
        // The stored text must be a decimal integer; otherwise parseInt throws a
        // NumberFormatException here.
        todaySteps = entity != null ? Integer.parseInt(entity.getSteps()) : 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int steps;
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // 计步器给出开机以来的累计值，只取与上次读数的差
            steps = lastCounter < 0 ? 0 : (int) (event.values[0] - lastCounter);
            lastCounter = event.values[0];
        } else {
            // The step detector sends one event per step with a value of 1.0, so this adds 1.
            steps = (int) event.values[0];
        }
        // Zero or negative deltas are ignored, which covers a counter that restarted lower after a
        // reboot; lastCounter has already taken the new value, so counting resumes from it.
        if (steps <= 0) {
            return;
        }
        // Date rollover is checked only when steps arrive: the new day's stored total, or 0, is
        // loaded and these steps are added to it.
        if (!curDate.equals(DateUtils.getCurrentDate())) {
            loadToday();
        }
        todaySteps += steps;
        // RunInfo holds shared static state; steps count toward thisTimeStep only while isRunning
        // is true.
        if (RunInfo.isRunning) {
            RunInfo.thisTimeStep += steps;
        }
        // Every accepted event rewrites today's row, so a restart resumes from the last counted
        // step.
        stepDataDao.saveData(new StepEntity(curDate, String.valueOf(todaySteps)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }
}
