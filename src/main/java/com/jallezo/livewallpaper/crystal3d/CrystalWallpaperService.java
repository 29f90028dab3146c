package com.jallezo.livewallpaper.crystal3d;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/** The wallpaper service that Android binds: it runs CrystalWallpaperEngine. */
public class CrystalWallpaperService extends AndroidLiveWallpaperService {
    @Override
    public void onCreateApplication () {
        initialize(new CrystalWallpaperEngine(this));
    }
}
