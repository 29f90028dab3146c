package com.jallezo.livewallpaper.crystal3d;

import com.badlogic.gdx.graphics.d;
import com.badlogic.gdx.graphics.g2d.c;

/** The particle image from the assets, as the region that particles are drawn with. */
public class ItemSprite {
    d texture;
    c textureRegion;

    public void loadTexture () {
        texture = new d("particle.png");
        textureRegion = new c(texture);
    }

    public void setFiltering (boolean smooth) {
        d.a filter = smooth ? d.a.Linear : d.a.Nearest;
        texture.a(filter, filter);
    }
}
