package com.badlogic.gdx.graphics.g2d;

/** Stands in for libGDX: a sprite batch. A renderer is not rebuilt, so these calls draw nothing. */
public class b {
    public void a (float[] projection) {
    }

    public void f () {
    }

    public void b () {
    }

    public void a (int source, int destination) {
    }

    public void a (float red, float green, float blue, float alpha) {
    }

    public void a (c region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
    }

    public void d () {
    }
}
