package com.badlogic.gdx;

/** Stands in for libGDX: graphics, the surface size a x b in pixels and c() the seconds since the last frame. */
public class f {
    public int a, b;
    public float c;

    public float c () {
        return c;
    }
}
