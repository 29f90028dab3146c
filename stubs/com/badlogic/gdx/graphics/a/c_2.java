package com.badlogic.gdx.graphics.a;

/** Stands in for libGDX: an environment. Only the renderer reads it, so it keeps nothing. */
public class c_2 {
    public void a (com.badlogic.gdx.graphics.a.a.b attribute) {
    }

    public void a (com.badlogic.gdx.graphics.a.b.c light) {
    }
}
