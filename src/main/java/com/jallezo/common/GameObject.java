package com.jallezo.common;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/** An object on screen: where it is, how it moves and how big it is. */
public class GameObject {
    public final Vector2 position;
    public final Vector2 baseVelocity = new Vector2();
    public final Vector2 acceleration = new Vector2();
    public final Rectangle bounds;
    public float width;
    public float height;

    public GameObject (float x, float y, float width, float height) {
        position = new Vector2(x, y);
        bounds = new Rectangle(x, y, width, height);
        this.width = width;
        this.height = height;
    }
}
