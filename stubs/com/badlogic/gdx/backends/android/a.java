package com.badlogic.gdx.backends.android;

import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.b_2;
import com.badlogic.gdx.e;
import com.badlogic.gdx.f;
import com.badlogic.gdx.g;
import com.badlogic.gdx.h;

/**
 * Stands in for libGDX's Android live wallpaper backend. Its engine creates the listener from a()
 * on the first surface, passes each surface size to resize, renders frames on the main looper
 * while visible and hands touches to the input processor.
 */
public abstract class a extends WallpaperService {
    public abstract h a ();

    @Override
    public void onCreate () {
        super.onCreate();
        e.b = new f();
        e.d = new g(this);
        e.e = getAssets();
        e.h = new com.badlogic.gdx.graphics.c();
    }

    @Override
    public void onDestroy () {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(e.d);
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine () {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        h listener;
        long lastFrame;

        @Override
        public void onCreate (SurfaceHolder holder) {
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged (SurfaceHolder holder, int format, int width, int height) {
            e.b.a = width;
            e.b.b = height;
            if (listener == null) {
                listener = a();
                listener.a();
            }
            listener.a(width, height);
        }

        @Override
        public void onVisibilityChanged (boolean visible) {
            handler.removeCallbacks(this);
            if (visible && listener != null) {
                lastFrame = System.nanoTime();
                handler.post(this);
            }
        }

        @Override
        public void run () {
            long now = System.nanoTime();
            e.b.c = (now - lastFrame) / 1e9f;
            lastFrame = now;
            listener.c();
            handler.postDelayed(this, 16);
        }

        @Override
        public void onDestroy () {
            handler.removeCallbacks(this);
        }

        @Override
        public void onOffsetsChanged (float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
            if (listener instanceof p) {
                ((p) listener).a(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
            }
        }

        @Override
        public void onTouchEvent (MotionEvent event) {
            b_2 input = e.d.p;
            if (input == null) {
                return;
            }
            int x = (int) event.getX(), y = (int) event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    input.a(x, y, 0, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    input.a(x, y, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    input.b(x, y, 0, 0);
                    break;
            }
        }
    }
}
