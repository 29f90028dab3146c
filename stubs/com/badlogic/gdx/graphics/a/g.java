package com.badlogic.gdx.graphics.a;

/** Stands in for libGDX: a model instance. Only the renderer reads it, so it keeps nothing. */
public class g {
    public g (e_2 model) {
    }
}
