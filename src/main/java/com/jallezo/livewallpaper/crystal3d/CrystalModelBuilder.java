package com.jallezo.livewallpaper.crystal3d;

import android.graphics.Color;

import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.a.e_2;

/**
 * The palette that the color, bgcolor and lightcolor settings index, in the order of the settings
 * screen's colour names, and what is built from it.
 */
public class CrystalModelBuilder {
    static final int[] PALETTE = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    /** The theme colour as an Android colour int: the particles' tint. */
    public static int cachedModelIndex = PALETTE[1];

    public static void setThemeColor (String index) {
        cachedModelIndex = PALETTE[Integer.valueOf(index)];
    }

    public static b colorForIndex (int index) {
        int color = PALETTE[index];
        return new b(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
    }

    /** The background model: one solid shape in the palette colour of the given index. */
    public static e_2 modelForType (int index) {
        return new e_2(colorForIndex(index));
    }
}
