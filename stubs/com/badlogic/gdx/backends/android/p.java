package com.badlogic.gdx.backends.android;

/** Stands in for libGDX: the wallpaper listener, offset change a(...) and preview change a(boolean). */
public interface p {
    void a (float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset);

    void a (boolean preview);
}
