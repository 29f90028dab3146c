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

import com.badlogic.gdx.e;
import com.badlogic.gdx.graphics.d;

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
        surface.onSurfaceChanged(null, 0, width, height);
        surface.onVisibilityChanged(true);
        engine = (CrystalWallpaperEngine) e.d.p;
        frames(1);
    }

    void start () {
        start(CrystalWallpaperService.class, 800, 480);
    }

    void frames (int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16 * count - 1));
    }

    SharedPreferences.Editor settings () {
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
        float x = engine.particles[0].position.d, lightZ = engine.light.b.c;
        frames(2);
        assertNotEquals(x, engine.particles[0].position.d);
        assertNotEquals(lightZ, engine.light.b.c);
    }

    @Test
    public void otherPackageBuildsNothingAndIgnoresSettings () {
        start(OtherPackage.class, 800, 480);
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
            assertTrue(particle.position.e > 119 && particle.position.e < 365);
        }
        CrystalParticle particle = engine.particles[0];
        float x = particle.position.d, y = particle.position.e, alpha = particle.alpha;
        frames(1);
        assertTrue(particle.position.d > x && particle.position.e > y);
        assertNotEquals(alpha, particle.alpha);
        particle.position.a(851, 200);
        frames(1);
        assertTrue(particle.position.d < 800 && particle.position.e < 400);
    }

    @Test
    public void speedScalesTheDistanceMovedPerFrame () {
        start();
        settings().putString("speed", "2").commit();
        CrystalParticle particle = engine.particles[0];
        float x = particle.position.d;
        frames(1);
        assertEquals(particle.baseVelocity.d * e.b.c() * 2, particle.position.d - x, 0.01f);
    }

    @Test
    public void resizeRebuildsOnlyWhenTheSizeChanges () {
        start();
        surface.onSurfaceChanged(null, 0, 480, 800);
        assertEquals(CrystalWallpaperEngine.State.Setup, engine.state);
        frames(1);
        assertEquals(480, engine.orthoCamera.j, 0);
        assertEquals(800, engine.orthoCamera.k, 0);
        CrystalParticle[] built = engine.particles;
        surface.onSurfaceChanged(null, 0, 480, 800);
        frames(1);
        assertSame(built, engine.particles);
    }

    @Test
    public void accelerometerMovesTheCameraAsTheParallaxSettingsSay () {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {3, 2, 9}).build());
        frames(1);
        assertEquals(-30 * 0.33f, engine.camera.a.a, 0.01f);
        assertEquals(-20 * 0.33f, engine.camera.a.b, 0.01f);
        settings().putString("bgparallaxsize", "2").commit();
        float x = engine.camera.a.a;
        frames(1);
        assertEquals(x + (-60 - x) * 0.33f, engine.camera.a.a, 0.01f);
        settings().putBoolean("bgparallax", false).commit();
        x = engine.camera.a.a;
        frames(1);
        assertEquals(x * 0.67f, engine.camera.a.a, 0.01f);
    }

    @Test
    public void touchPushesNearbyParticlesAwayUnlessTouchIsOff () {
        start();
        CrystalParticle near = engine.particles[0], far = engine.particles[1];
        near.position.a(400, 340);
        far.position.a(0, 0);
        surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 450, 140, 0));
        // screen (450, 140) is world (450, 340): the particle 50 to its left gets (-50 + 1) * 2
        assertEquals(-98, near.velocity.d, 0.01f);
        assertEquals(0, near.velocity.e, 0.01f);
        assertEquals(0, far.velocity.d, 0);
        near.velocity.a(0, 0);
        settings().putBoolean("touch", false).commit();
        surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 450, 140, 0));
        assertEquals(0, near.velocity.d, 0);
    }

    @Test
    public void particleImageLoadsAndSmoothSwitchesItsFilter () {
        start();
        d texture = engine.sceneSettings.textureRegion.a;
        assertEquals(32, texture.b);
        assertEquals(d.a.Linear, texture.minFilter);
        settings().putBoolean("smooth", false).commit();
        frames(1);
        assertEquals(d.a.Nearest, texture.minFilter);
        assertEquals(d.a.Nearest, texture.magFilter);
    }

    @Test
    public void colourSettingsTintParticlesBackgroundAndLight () {
        start();
        com.badlogic.gdx.graphics.a.f modelBatch = engine.modelBatch;
        settings().putString("color", "2").putString("bgcolor", "3").commit();
        frames(1);
        assertSame(modelBatch, engine.modelBatch);
        CrystalParticle particle = engine.particles[0];
        assertEquals(1, particle.red, 0);
        assertEquals(0, particle.green, 0);
        assertEquals(1, engine.backgroundTexture.a.b, 0);
        assertEquals(0, engine.backgroundTexture.a.r, 0);
        settings().putString("lightcolor", "5").commit();
        assertEquals(1, engine.light.a.g, 0);
        assertEquals(0, engine.light.a.b, 0);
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
        frames(1);
        assertEquals(24, engine.particles.length);
        assertEquals(66, engine.frameDelay);
        assertFalse(engine.touchEnabled);
    }
}
