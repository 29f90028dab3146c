package com.badlogic.gdx.math;

/** Stands in for libGDX: a 3D vector with x a, y b and z c; d, e and f are the X, Y and Z axes. */
public class i {
    public static final i d = new i().a(1, 0, 0);
    public static final i e = new i().a(0, 1, 0);
    public static final i f = new i().a(0, 0, 1);

    public float a, b, c;

    public i a (float x, float y, float z) {
        a = x;
        b = y;
        c = z;
        return this;
    }

    /** Rotates this vector about a unit axis, by Rodrigues' formula. */
    public i a (i axis, float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        float dot = (axis.a * a + axis.b * b + axis.c * c) * (1 - cos);
        return a(a * cos + (axis.b * c - axis.c * b) * sin + axis.a * dot,
                b * cos + (axis.c * a - axis.a * c) * sin + axis.b * dot,
                c * cos + (axis.a * b - axis.b * a) * sin + axis.c * dot);
    }
}
