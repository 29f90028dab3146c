/*
 * Sets up headless libGDX globals when the service is created and drives one application listener
 * from a wallpaper engine on the main looper.
 */
package com.badlogic.gdx.backends.android;

import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stands in for libGDX's Android live wallpaper backend, which needs a device's GL. Its engine asks
 * onCreateApplication() for the listener on the first surface, passes each surface size to resize,
 * renders frames on the main looper while visible and hands touches to the input processor. libGDX
 * itself is real; GL is a plain stand-in that draws nothing and reports every shader as compiled.
 */
public abstract class AndroidLiveWallpaperService extends WallpaperService {
    ApplicationListener listener;
    int width, height;
    MockGraphics graphics;
    AndroidInput input;

    public void onCreateApplication () {
    }

    public void initialize (ApplicationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate () {
        super.onCreate();
        GdxNativesLoader.load();
        Gdx.app = plain(Application.class);
        Gdx.gl = Gdx.gl20 = plain(GL20.class);
        Gdx.graphics = graphics = new MockGraphics() {
            @Override
            public int getWidth () {
                return width;
            }

            @Override
            public int getHeight () {
                return height;
            }
        };
        Gdx.input = input = new AndroidInput(this);
        // Files: libGDX reads its shaders from the classpath, and internal files come from the app's assets.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class}, (proxy, method, args) ->
                method.getName().equals("classpath") ? new FileHandle(new File((String) args[0]), Files.FileType.Classpath) {} : new FileHandle((String) args[0]) {
                    @Override
                    public InputStream read () {
                        try {
                            return getAssets().open(path());
                        } catch (IOException x) {
                            throw new GdxRuntimeException(x);
                        }
                    }
                });
    }

    /** An instance that does nothing: new names, queried sizes and statuses come back as 1, no GL error, other answers 0, false or null. */
    static <T> T plain (Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getType": return Application.ApplicationType.Android;
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "glGetError": return GL20.GL_NO_ERROR;
            }
            if (args != null) {
                for (Object arg : args) {
                    if (arg instanceof IntBuffer) ((IntBuffer) arg).put(0, 1);
                }
            }
            Class<?> result = method.getReturnType();
            return result == int.class ? 1 : result == boolean.class ? false : result == float.class ? 0f : result == String.class ? "" : null;
        }));
    }

    @Override
    public void onDestroy () {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(input);
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine () {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onCreate (SurfaceHolder holder) {
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged (SurfaceHolder holder, int format, int width, int height) {
            AndroidLiveWallpaperService.this.width = width;
            AndroidLiveWallpaperService.this.height = height;
            if (listener == null) {
                onCreateApplication();
                listener.create();
            }
            listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged (boolean visible) {
            handler.removeCallbacks(this);
            // Visibility here only starts or stops the frame loop; libGDX's backend also pauses
            // and resumes the listener.
            if (visible && listener != null) {
                graphics.updateTime();
                handler.post(this);
            }
        }

        @Override
        public void run () {
            graphics.updateTime();
            listener.render();
            handler.postDelayed(this, 16);
        }

        @Override
        public void onDestroy () {
            handler.removeCallbacks(this);
        }

        @Override
        public void onOffsetsChanged (float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
            if (listener instanceof AndroidWallpaperListener) {
                ((AndroidWallpaperListener) listener).offsetChange(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
            }
        }

        @Override
        public void onTouchEvent (MotionEvent event) {
            // Touches reach the processor at once on this thread, whereas libGDX's backend queues
            // them and delivers them at the next frame.
            InputProcessor input = Gdx.input.getInputProcessor();
            if (input == null) {
                return;
            }
            int x = (int) event.getX(), y = (int) event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the primary pointer is reported, always as pointer 0 and button 0,
                    // unlike libGDX's backend, which reports each pointer by its index.
                    input.touchDown(x, y, 0, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    input.touchDragged(x, y, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    input.touchUp(x, y, 0, 0);
                    break;
            }
        }
    }
}
