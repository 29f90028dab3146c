package com.badlogic.gdx.graphics.a;

import com.badlogic.gdx.graphics.h;

/** Stands in for libGDX: a model batch. A renderer is not rebuilt, so these calls draw nothing. */
public class f {
    public void a (h camera) {
    }

    public void a (g instance, c_2 environment) {
    }

    public void a (g instance) {
    }

    public void b () {
    }
}
