package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.i;

/** Stands in for libGDX: a perspective camera. Aiming and the matrices belong to the renderer and stay plain. */
public class h {
    public final i a = new i();
    public float h = 1, i = 100;

    public h (float fieldOfView, float viewportWidth, float viewportHeight) {
    }

    public void a (float x, float y, float z) {
    }

    public void a (i axis, float degrees) {
    }

    public void b () {
    }

    public void b (float x, float y, float z) {
        a.a(a.a + x, a.b + y, a.c + z);
    }
}
