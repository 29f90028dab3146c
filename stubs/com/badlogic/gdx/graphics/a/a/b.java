package com.badlogic.gdx.graphics.a.a;

/** Stands in for libGDX: a colour attribute; g is the ambient light type. Only the renderer reads it. */
public class b {
    public static final long g = 1;

    public b (long type, float red, float green, float blue, float alpha) {
    }
}
