package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.i;

/** Stands in for libGDX: an orthographic camera. The renderer's combined matrix f stays plain. */
public class g {
    public final i a = new i();
    public float j, k;
    public final float[] f = new float[16];

    public g (float viewportWidth, float viewportHeight) {
        j = viewportWidth;
        k = viewportHeight;
    }

    public void b () {
    }

    /** Turns screen pixels (y down) into world units (y up) in place. */
    public i a (i screen) {
        return screen.a(a.a + (screen.a / com.badlogic.gdx.e.b.a - 0.5f) * j,
                a.b + (0.5f - screen.b / com.badlogic.gdx.e.b.b) * k, 0);
    }
}
