package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.d;

/** Stands in for libGDX: a region covering the whole texture a. */
public class c {
    public final d a;

    public c (d texture) {
        a = texture;
    }
}
