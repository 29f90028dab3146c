package com.badlogic.gdx.graphics;

/** Stands in for libGDX: GL. A renderer is not rebuilt, so these calls draw nothing. */
public class c {
    public void glClearColor (float red, float green, float blue, float alpha) {
    }

    public void glClear (int mask) {
    }
}
