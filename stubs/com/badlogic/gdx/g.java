package com.badlogic.gdx;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

/** Stands in for libGDX: input, read from the accelerometer (0 without one) and the display. */
public class g implements SensorEventListener {
    public enum a { Landscape, Portrait }

    public b_2 p;
    float x, y;
    final Display display;

    public g (Context context) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public void a (b_2 processor) {
        p = processor;
    }

    public float a () {
        return x;
    }

    public float b () {
        return y;
    }

    /** The display rotation in degrees. */
    public int c () {
        return display.getRotation() * 90;
    }

    /** The natural orientation: wide at rotation 0 or 180, or tall at 90 or 270, means Landscape. */
    public a d () {
        return (c() % 180 == 0) == (display.getWidth() > display.getHeight()) ? a.Landscape : a.Portrait;
    }

    @Override
    public void onSensorChanged (SensorEvent event) {
        x = event.values[0];
        y = event.values[1];
    }

    @Override
    public void onAccuracyChanged (Sensor sensor, int accuracy) {
    }
}
