package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Stands in for libGDX: a texture of b x c pixels, loaded from the app's assets, with its filters. */
public class d {
    public enum a { Nearest, Linear }

    public final int b, c;
    public a minFilter = a.Nearest, magFilter = a.Nearest;

    public d (String path) {
        try (InputStream in = com.badlogic.gdx.e.e.open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            b = bitmap.getWidth();
            c = bitmap.getHeight();
        } catch (IOException x) {
            throw new RuntimeException(x);
        }
    }

    public void a (a min, a mag) {
        minFilter = min;
        magFilter = mag;
    }
}
