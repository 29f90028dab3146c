package com.badlogic.gdx.math;

/** Stands in for libGDX: a 2D vector with x d and y e. */
public class h {
    public float d, e;

    public h () {
    }

    public h (float x, float y) {
        a(x, y);
    }

    public h a (float x, float y) {
        d = x;
        e = y;
        return this;
    }

    public h a (float scalar) {
        return a(d * scalar, e * scalar);
    }

    public h b (float x, float y) {
        return a(d + x, e + y);
    }
}
