package com.jallezo.livewallpaper.crystal3d;

import com.badlogic.gdx.backends.android.a;
import com.badlogic.gdx.h;

/** The wallpaper service that Android binds: it runs CrystalWallpaperEngine. */
public class CrystalWallpaperService extends a {
    @Override
    public h a () {
        return new CrystalWallpaperEngine(this);
    }
}
