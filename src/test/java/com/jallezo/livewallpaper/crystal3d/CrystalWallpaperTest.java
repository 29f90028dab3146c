/*
 * Robolectric tests that bind the wallpaper service through the stub backend and check how
 * CrystalWallpaperEngine answers settings, surface size, accelerometer and touch. Each test calls
 * start first, which fills surface and engine and runs one frame. Settings are written to the
 * engine's own preferences, and most checks then wait a frame. frames(n) advances the main looper
 * so that exactly n more renders run.
 */
package com.jallezo.livewallpaper.crystal3d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CrystalWallpaperTest {
    WallpaperService.Engine surface;
    CrystalWallpaperEngine engine;

    /** Binds the service as Android does, gives its engine a surface, shows it and runs the first frame. */
    void start (Class<? extends CrystalWallpaperService> service, int width, int height) {
        surface = Robolectric.buildService(service).create().get().onCreateEngine();
        // The first surface change makes the stub create the application, call create and then
        // resize with this size; the stub ignores the holder, so null is enough.
        surface.onSurfaceChanged(null, 0, width, height);
        surface.onVisibilityChanged(true);
        // The cast expects the engine to have made itself the input processor during create.
        engine = (CrystalWallpaperEngine) Gdx.input.getInputProcessor();
        frames(1);
    }

    void start () {
        start(CrystalWallpaperService.class, 800, 480);
    }

    void frames (int count) {
        // The stub posts the first render at once and each next one 16 ms later, so stopping 1 ms
        // short of 16·count runs exactly count renders: after start the clock is at 15, and
        // frames(2) advances it to 46, running the renders at 16 and 32.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16 * count - 1));
    }

    SharedPreferences.Editor settings () {
        // Edits go to the same preferences object the engine holds, and each test commits them
        // itself.
        return engine.prefs.edit();
    }

    /** Same name length as the app's own, so only the exact checks can refuse it. */
    public static class OtherPackage extends CrystalWallpaperService {
        @Override
        public String getPackageName () {
            return "com.jallezo.livewallpaper.crystal3e";
        }
    }

    @Test
    public void boundServiceRunsFramesOfTheBuiltScene () {
        start();
        assertEquals(CrystalWallpaperEngine.State.Running, engine.state);
        assertEquals(12, engine.particles.length);
        float x = engine.particles[0].position.x, lightZ = engine.light.direction.z;
        frames(2);
        assertNotEquals(x, engine.particles[0].position.x);
        assertNotEquals(lightZ, engine.light.direction.z);
    }

    @Test
    public void otherPackageBuildsNothingAndIgnoresSettings () {
        start(OtherPackage.class, 800, 480);
        // The quantity is written after start, yet particleCount below stays 10, so the change is
        // not picked up while the engine stays in Setup.
        settings().putString("quantity", "24").commit();
        frames(2);
        assertEquals(CrystalWallpaperEngine.State.Setup, engine.state);
        assertNull(engine.particles);
        assertNull(engine.camera);
        assertEquals(10, engine.particleCount);
    }

    @Test
    public void particlesStartInTheMiddleDriftFadeAndRespawn () {
        start();
        for (CrystalParticle particle : engine.particles) {
            assertTrue(particle.position.y > 119 && particle.position.y < 365);
        }
        CrystalParticle particle = engine.particles[0];
        float x = particle.position.x, y = particle.position.y, alpha = particle.alpha;
        frames(1);
        assertTrue(particle.position.x > x && particle.position.y > y);
        assertNotEquals(alpha, particle.alpha);
        // 851 is past the 800-pixel right edge, and the next frame is expected to put the particle
        // back inside the screen.
        particle.position.set(851, 200);
        frames(1);
        assertTrue(particle.position.x < 800 && particle.position.y < 400);
    }

    @Test
    public void speedScalesTheDistanceMovedPerFrame () {
        start();
        // Committed before the frame, so that the one frame below already moves at twice the
        // speed: the step should equal baseVelocity.x × delta × 2 within 0.01.
        settings().putString("speed", "2").commit();
        CrystalParticle particle = engine.particles[0];
        float x = particle.position.x;
        frames(1);
        assertEquals(particle.baseVelocity.x * Gdx.graphics.getDeltaTime() * 2, particle.position.x - x, 0.01f);
    }

    @Test
    public void resizeRebuildsOnlyWhenTheSizeChanges () {
        start();
        // Swapping 800×480 for 480×800 drops the engine back to Setup at once, and the rebuild
        // waits for the next frame.
        surface.onSurfaceChanged(null, 0, 480, 800);
        assertEquals(CrystalWallpaperEngine.State.Setup, engine.state);
        frames(1);
        assertEquals(480, engine.orthoCamera.viewportWidth, 0);
        assertEquals(800, engine.orthoCamera.viewportHeight, 0);
        CrystalParticle[] built = engine.particles;
        // Repeating the same size must keep the built array; assertSame checks identity, not
        // contents.
        surface.onSurfaceChanged(null, 0, 480, 800);
        frames(1);
        assertSame(built, engine.particles);
    }

    @Test
    public void accelerometerMovesTheCameraAsTheParallaxSettingsSay () {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        // The sensor must exist before start: the stub input looks up the default accelerometer in
        // its constructor, which runs during the service's onCreate, and registers only if one is
        // found.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start();
        // The values 3, 2, 9 reach the stub input as x = 3 and y = 2; z is not kept.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {3, 2, 9}).build());
        frames(1);
        // The test expects a target of ten times the reading, negated, with the camera covering
        // 0.33 of the gap each frame: going from 0 towards −30 gives −9.9.
        assertEquals(-30 * 0.33f, engine.camera.position.x, 0.01f);
        assertEquals(-20 * 0.33f, engine.camera.position.y, 0.01f);
        settings().putString("bgparallaxsize", "2").commit();
        float x = engine.camera.position.x;
        frames(1);
        // Size 2 doubles the target to −60, and the camera again closes 0.33 of the remaining gap.
        assertEquals(x + (-60 - x) * 0.33f, engine.camera.position.x, 0.01f);
        settings().putBoolean("bgparallax", false).commit();
        x = engine.camera.position.x;
        frames(1);
        // With parallax off the target is 0, so x + (0 − x) × 0.33 is x × 0.67.
        assertEquals(x * 0.67f, engine.camera.position.x, 0.01f);
    }

    @Test
    public void touchPushesNearbyParticlesAwayUnlessTouchIsOff () {
        start();
        CrystalParticle near = engine.particles[0], far = engine.particles[1];
        near.position.set(400, 340);
        far.position.set(0, 0);
        surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 450, 140, 0));
        // screen (450, 140) is world (450, 340): the particle 50 to its left gets (-50 + 1) * 2
        assertEquals(-98, near.velocity.x, 0.01f);
        assertEquals(0, near.velocity.y, 0.01f);
        assertEquals(0, far.velocity.x, 0);
        near.velocity.set(0, 0);
        settings().putBoolean("touch", false).commit();
        surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 450, 140, 0));
        assertEquals(0, near.velocity.x, 0);
    }

    @Test
    public void particleImageLoadsAndSmoothSwitchesItsFilter () {
        start();
        Texture texture = engine.particleSprite.textureRegion.getTexture();
        assertEquals(32, texture.getWidth());
        assertEquals(Texture.TextureFilter.Linear, texture.getMinFilter());
        settings().putBoolean("smooth", false).commit();
        frames(1);
        assertEquals(Texture.TextureFilter.Nearest, texture.getMinFilter());
        assertEquals(Texture.TextureFilter.Nearest, texture.getMagFilter());
    }

    @Test
    public void colourSettingsTintParticlesBackgroundAndLight () {
        start();
        ModelBatch modelBatch = engine.modelBatch;
        // In PALETTE's order, index 2 is red and 3 is blue, hence the channels checked below;
        // lightcolor 5 is yellow, which is green without blue.
        settings().putString("color", "2").putString("bgcolor", "3").commit();
        frames(1);
        assertSame(modelBatch, engine.modelBatch);
        CrystalParticle particle = engine.particles[0];
        assertEquals(1, particle.red, 0);
        assertEquals(0, particle.green, 0);
        Color background = ((ColorAttribute) engine.backgroundModel.materials.get(0).get(ColorAttribute.Diffuse)).color;
        assertEquals(1, background.b, 0);
        assertEquals(0, background.r, 0);
        settings().putString("lightcolor", "5").commit();
        // This is checked straight after the commit with no frame, so the light colour is expected
        // to follow the commit itself.
        assertEquals(1, engine.light.color.g, 0);
        assertEquals(0, engine.light.color.b, 0);
        // black adds nothing under additive blending, so particles get a very dark grey
        settings().putString("color", "0").commit();
        frames(1);
        assertEquals(0x11 / 255f, engine.particles[0].red, 0.001f);
    }

    @Test
    public void choicesOnTheScreenChangeTheRunningWallpaper () {
        start();
        PreferenceActivity screen = Robolectric.buildActivity(CrystalSettingsActivity.class).setup().get();
        assertEquals(13, screen.getPreferenceScreen().getPreferenceCount());
        ((ListPreference) screen.findPreference("quantity")).setValue("24");
        ((ListPreference) screen.findPreference("fps")).setValue("15");
        ((CheckBoxPreference) screen.findPreference("touch")).setChecked(false);
        // One frame is expected to apply all three choices; 66 ms for 15 fps is 1000 / 15 rounded
        // down.
        frames(1);
        assertEquals(24, engine.particles.length);
        assertEquals(66, engine.frameDelay);
        assertFalse(engine.touchEnabled);
    }
}
