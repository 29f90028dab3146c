package com.badlogic.gdx.backends.android;

/** Stands in for libGDX's wallpaper listener: the offset change and the preview change. */
public interface AndroidWallpaperListener {
    void offsetChange (float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset);

    void previewStateChange (boolean isPreview);
}
