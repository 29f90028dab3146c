package com.jallezo.common;

import com.badlogic.gdx.Gdx;

/** The screen's size in pixels, its orientation and rotation. */
public class ScreenInfo {
    public static boolean landscape = false;
    static int width = 800;
    static int height = 480;
    static int rotation = 0;

    public static int getWidth () {
        return width;
    }

    public static int getHeight () {
        return height;
    }

    public static void loadOrientation (boolean isLandscape) {
        landscape = isLandscape;
    }

    public static void loadRotation (int displayRotation) {
        rotation = displayRotation;
    }

    /** Rereads the size from the graphics; the given size holds while they report none yet. */
    public static void reloadSize (int defaultWidth, int defaultHeight) {
        boolean reported = Gdx.graphics.getWidth() > 0 && Gdx.graphics.getHeight() > 0;
        width = reported ? Gdx.graphics.getWidth() : defaultWidth;
        height = reported ? Gdx.graphics.getHeight() : defaultHeight;
    }
}
