package com.jallezo.livewallpaper.crystal3d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** The particle image from the assets, as the region that particles are drawn with. */
public class ItemSprite {
    Texture texture;
    TextureRegion textureRegion;

    public void loadTexture () {
        texture = new Texture("particle.png");
        textureRegion = new TextureRegion(texture);
    }

    public void setFiltering (boolean smooth) {
        Texture.TextureFilter filter = smooth ? Texture.TextureFilter.Linear : Texture.TextureFilter.Nearest;
        texture.setFilter(filter, filter);
    }
}
