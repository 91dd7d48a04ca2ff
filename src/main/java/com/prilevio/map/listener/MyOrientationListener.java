/*
 * Listens to the orientation sensor at UI rate and passes the azimuth in degrees to a callback
 * when it differs from the previous reading by more than one degree. start registers only if the
 * device has such a sensor, and stop unregisters it.
 */
package com.prilevio.map.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听：把手机朝向（方位角，度）报给回调，变化超过1度才报
 */
public class MyOrientationListener implements SensorEventListener {
    private final SensorManager mSensorManager;
    private OnOrientationListener mOnOrientationListener;
    /**
     * lastX starts at 0, so a first reading within one degree of 0 is not reported.
     */
    private float lastX;

    public MyOrientationListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[SensorManager.DATA_X];
            if (Math.abs(x - lastX) > 1.0 && mOnOrientationListener != null) {
                mOnOrientationListener.onOrientationChanged(x);
            }
            // lastX moves on every event, reported or not, so each test compares against the
            // previous reading. A turn of 0.8 degrees per event (10.0, 10.8, 11.6) is never
            // reported, while a wrap from 359.5 to 0.5 differs by 359 and is reported.
            lastX = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        mOnOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
