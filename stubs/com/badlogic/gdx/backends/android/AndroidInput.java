/*
 * Records the accelerometer's latest x and y and reads rotation and natural orientation from the
 * default display.
 */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

/** Stands in for libGDX's Android input: the accelerometer (0 without one), the display and the input processor. */
public class AndroidInput extends MockInput implements SensorEventListener {
    InputProcessor processor;
    float x, y;
    final Display display;

    public AndroidInput (Context context) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    public void setInputProcessor (InputProcessor processor) {
        this.processor = processor;
    }

    @Override
    public InputProcessor getInputProcessor () {
        return processor;
    }

    @Override
    public float getAccelerometerX () {
        return x;
    }

    @Override
    public float getAccelerometerY () {
        return y;
    }

    /** The display rotation in degrees. */
    @Override
    public int getRotation () {
        return display.getRotation() * 90;
    }

    /** The natural orientation: wide at rotation 0 or 180, or tall at 90 or 270, means Landscape. */
    @Override
    public Orientation getNativeOrientation () {
        return (getRotation() % 180 == 0) == (display.getWidth() > display.getHeight()) ? Orientation.Landscape : Orientation.Portrait;
    }

    @Override
    public void onSensorChanged (SensorEvent event) {
        // Values are kept raw; libGDX's own input swaps the axes when the natural orientation is
        // landscape.
        x = event.values[0];
        y = event.values[1];
    }

    @Override
    public void onAccuracyChanged (Sensor sensor, int accuracy) {
    }
}
