package com.badlogic.gdx;

/** Stands in for libGDX: the application listener, called create a(), resize a(w,h) and render c(). */
public abstract class h {
    public abstract void a ();

    public abstract void a (int width, int height);

    public abstract void c ();

    public abstract void d ();

    public abstract void e ();

    public abstract void f ();
}
