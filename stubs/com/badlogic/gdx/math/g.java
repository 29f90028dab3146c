package com.badlogic.gdx.math;

/** Stands in for libGDX: a rectangle at x c, y d, of width e and height f. */
public class g {
    public float c, d, e, f;

    public g (float x, float y, float width, float height) {
        c = x;
        d = y;
        e = width;
        f = height;
    }
}
