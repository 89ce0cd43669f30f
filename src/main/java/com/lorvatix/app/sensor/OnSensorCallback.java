/*
 * Receives sensor accuracy and reading changes, and declares a release method for implementers.
 */
package com.lorvatix.app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public interface OnSensorCallback {
    void onAccuracyChanged(Sensor sensor, int i);
    void onSensorChanged(SensorEvent sensorEvent);
    void release();
}
