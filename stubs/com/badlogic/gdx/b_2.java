package com.badlogic.gdx;

/** Stands in for libGDX: the input processor, touch down a(x,y,pointer,button), drag a(x,y,pointer), up b(...). */
public interface b_2 {
    boolean a (int x, int y, int pointer, int button);

    boolean a (int x, int y, int pointer);

    boolean b (int x, int y, int pointer, int button);
}
