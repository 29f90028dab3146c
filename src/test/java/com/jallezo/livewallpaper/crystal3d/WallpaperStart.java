/*
 * Starts the wallpaper as the tests do, then advances the main looper by 250 ms four times. After
 * each step it prints the engine state, the particle count, the camera position and the first
 * three particles. A touch at screen centre comes just before the third step.
 */
package com.jallezo.livewallpaper.crystal3d;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's example: starts the wallpaper as Android does and prints what it did. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
    @Test
    public void run () {
        WallpaperService.Engine surface = Robolectric.buildService(CrystalWallpaperService.class).create().get().onCreateEngine();
        surface.onSurfaceChanged(null, 0, 800, 480);
        surface.onVisibilityChanged(true);
        // The cast expects the engine to be the input processor after the first surface change.
        CrystalWallpaperEngine engine = (CrystalWallpaperEngine) Gdx.input.getInputProcessor();
        for (int step = 0; step < 4; step++) {
            if (step == 2) {
                surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 240, 0));
                System.out.println("touch at 400,240");
            }
            // With renders 16 ms apart, each 250 ms step runs 16 of them, the first step including
            // the one posted by the visibility change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            System.out.printf("%s, %d particles, camera %.1f %.1f %.1f%n", engine.state, engine.particles.length,
                    engine.camera.position.x, engine.camera.position.y, engine.camera.position.z);
            for (int i = 0; i < 3; i++) {
                // Indexes 0 to 2 need at least three particles to have been built.
                CrystalParticle particle = engine.particles[i];
                System.out.printf("  particle %d at %.1f %.1f, alpha %.2f%n", i, particle.position.x, particle.position.y, particle.alpha);
            }
        }
    }
}
