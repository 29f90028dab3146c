package com.badlogic.gdx;

import android.content.res.AssetManager;

/** Stands in for libGDX: the statics that the backend sets; b graphics, d input, e the app's assets, h GL. */
public class e {
    public static f b;
    public static g d;
    public static AssetManager e;
    public static com.badlogic.gdx.graphics.c h;
}
