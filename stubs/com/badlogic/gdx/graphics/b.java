package com.badlogic.gdx.graphics;

/** Stands in for libGDX: a colour. */
public class b {
    public final float r, g, b, a;

    public b (float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
