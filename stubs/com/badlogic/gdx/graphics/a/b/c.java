package com.badlogic.gdx.graphics.a.b;

import com.badlogic.gdx.math.i;

/** Stands in for libGDX: a directional light of colour a along direction b. */
public class c {
    public com.badlogic.gdx.graphics.b a;
    public final i b = new i();

    public c a (com.badlogic.gdx.graphics.b colour, float x, float y, float z) {
        a = colour;
        b.a(x, y, z);
        return this;
    }
}
