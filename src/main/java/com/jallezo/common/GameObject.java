package com.jallezo.common;

import com.badlogic.gdx.math.g;
import com.badlogic.gdx.math.h;

/** An object on screen: where it is, how it moves and how big it is. */
public class GameObject {
    public final h position;
    public final h baseVelocity = new h();
    public final h acceleration = new h();
    public final g bounds;
    public float width;
    public float height;

    public GameObject (float x, float y, float width, float height) {
        position = new h(x, y);
        bounds = new g(x, y, width, height);
        this.width = width;
        this.height = height;
    }
}
