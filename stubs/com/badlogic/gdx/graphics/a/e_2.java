package com.badlogic.gdx.graphics.a;

import com.badlogic.gdx.graphics.b;

/** Stands in for libGDX: a model, one solid shape of colour a. */
public class e_2 {
    public final b a;

    public e_2 (b colour) {
        a = colour;
    }

    /** Dispose: frees the model's meshes. A renderer is not rebuilt, so there is nothing to free. */
    public void c () {
    }
}
