package com.jallezo.livewallpaper.crystal3d;

import android.graphics.Color;

import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;

/**
 * The palette that the color, bgcolor and lightcolor settings index, in the order of the settings
 * screen's colour names, and what is built from it.
 */
public class CrystalModelBuilder {
    static final int[] PALETTE = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    /** The theme colour as an Android colour int: the particles' tint. */
    public static int themeColor = PALETTE[1];

    public static void setThemeColor (String index) {
        themeColor = PALETTE[Integer.valueOf(index)];
    }

    public static com.badlogic.gdx.graphics.Color colorForIndex (int index) {
        int color = PALETTE[index];
        return new com.badlogic.gdx.graphics.Color(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
    }

    /** The background model: one solid box in the palette colour of the given index. */
    public static Model modelForType (int index) {
        Material material = new Material(ColorAttribute.createDiffuse(colorForIndex(index)));
        return new ModelBuilder().createBox(300, 300, 300, material, Usage.Position | Usage.Normal);
    }
}
