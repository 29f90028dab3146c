/*
 * Drives a libGDX live wallpaper from stored settings. create loads every setting by calling
 * onSharedPreferenceChanged with an empty key, which sets Setup; the next render calls start,
 * which builds the scene in initScene and switches to Running. On each Running frame, render eases
 * the perspective camera toward an accelerometer-based target, turns the directional light, draws
 * the background model, and then updates and additively draws the particles. It then sleeps to
 * hold the chosen frame rate. Touches push nearby particles, and resize asks for a rebuild when
 * the screen changes. state is volatile, and changes to the light share a lock with render.
 */
package com.jallezo.livewallpaper.crystal3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import com.jallezo.common.ScreenInfo;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

/**
 * Live wallpaper that draws a 3D background under a parallax camera and 2D particle sprites over
 * it. While state is Setup, the next render() call rebuilds the scene, so settings that need a rebuild
 * only set Setup.
 */
public class CrystalWallpaperEngine extends ApplicationAdapter implements SharedPreferences.OnSharedPreferenceChangeListener, InputProcessor, AndroidWallpaperListener {
    /**
     * Perspective camera for the background, recreated on each rebuild and moved every frame for
     * parallax.
     */
    PerspectiveCamera camera;
    /**
     * Maps sprite coordinates to the screen and turns touch positions back into sprite
     * coordinates.
     */
    OrthographicCamera orthoCamera;

    ModelBatch modelBatch;
    Environment environment;
    ModelInstance backgroundRenderable;
    SpriteBatch batch;
    /**
     * Owned here; each rebuild disposes the previous one before building its replacement.
     */
    Model backgroundModel;
    /**
     * Kept as a field so both the preference listener and render can change it.
     */
    DirectionalLight light;

    WallpaperService service;
    SharedPreferences prefs;

    volatile State state = State.Setup;
    Boolean started = false;

    /**
     * Frame time in seconds, read from Gdx.graphics each Running frame.
     */
    float delta = 0;

    ItemSprite particleSprite = new ItemSprite();

    int fps = 30;
    /**
     * Milliseconds per frame, 1000 / fps in integer maths: 30 fps gives 33.
     */
    int frameDelay = 0;
    long lastFrameTime = 0;
    long elapsedTime = 0;

    float cameraOffsetX = 0;
    float cameraOffsetY = 0;
    float cameraOffsetZ = 0;
    Vector3 cameraTarget = new Vector3();
    int bgColorIndex = 1;
    boolean bgParallax = true;
    float bgParallaxSize = 1.0f;
    /**
     * Each frame the camera covers a third of the gap that remains to its target.
     */
    float parallaxLerp = 0.33f;
    Vector3 scratchVector1 = new Vector3();
    Vector3 scratchVector2 = new Vector3();
    Vector3 scratchVector3 = new Vector3();
    boolean lightEnabled = true;
    int lightColorIndex = 4;

    /**
     * Stays null until initScene first runs; touchDown and render read it only in Running.
     */
    CrystalParticle[] particles = null;
    boolean particlesEnabled = true;
    int particleCount = 10;
    float particleSize = 1.0f;
    float particleSpeed = 1.0f;

    boolean touchEnabled = true;

    Vector3 touchPoint;

    public CrystalWallpaperEngine (WallpaperService ws) {
        service = ws;
        // Settings come from the private "settings" preferences file.
        prefs = ws.getSharedPreferences("settings",Context.MODE_PRIVATE);
    }

    @Override
    public void create () {
        // The texture is loaded before the first rebuild, which happens later in render.
        particleSprite.loadTexture();

        // Routes touches to touchDown and the other input methods below.
        Gdx.input.setInputProcessor(this);
        ScreenInfo.loadOrientation( service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE );

        String correctPackage = "https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.crystal3d".substring(46);
        if (service.getPackageName().length() == correctPackage.length()) {
            // The listener is registered only if the running package name has the same length as a
            // string cut from a fixed literal. Otherwise later changes are not delivered, although
            // the next call still loads the settings once.
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        // An empty key makes the listener load every setting at once.
        this.onSharedPreferenceChanged(prefs, "");

    }

    /**
     * Cheap settings are applied at once. Settings that change meshes, textures or particles set
     * Setup, so the rebuild happens in render() on the next frame.
     */
    @Override
    public void onSharedPreferenceChanged (SharedPreferences sharedPreferences, String key) {
        // only react when running under the expected package name
        String correctPackage = "https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.crystal3d".substring(46);
        if (!service.getPackageName().equals(correctPackage)) {
            return;
        }

        // A bulk load with a default for each key. Integer.valueOf and Float.valueOf throw
        // NumberFormatException on text that is not a number.
        if (key.equals("")) {
            CrystalModelBuilder.setThemeColor(prefs.getString("color", "1"));
            bgColorIndex = Integer.valueOf(prefs.getString("bgcolor", "1"));
            bgParallax = prefs.getBoolean("bgparallax", true);
            bgParallaxSize = Float.valueOf(prefs.getString("bgparallaxsize", "1"));
            lightEnabled = prefs.getBoolean("light", true);
            lightColorIndex = Integer.valueOf(prefs.getString("lightcolor", "3"));
            particlesEnabled = prefs.getBoolean("particle", true);
            particleCount = Integer.valueOf(prefs.getString("quantity", "12"));
            particleSize = Float.valueOf(prefs.getString("size", "1"));
            particleSpeed = Float.valueOf(prefs.getString("speed", "1"));
            touchEnabled = prefs.getBoolean("touch", true);
            this.fps = Integer.valueOf(prefs.getString("fps", "30"));
            // Restarting the frame clock makes the next frame measure from now, not from the old
            // rate.
            this.lastFrameTime = System.currentTimeMillis();
            // An fps of 0 throws ArithmeticException here. 60 fps gives 16 ms.
            this.frameDelay = 1000 / this.fps;
            // A full rebuild applies the colour, background, count and size just read.
            state = State.Setup;
            return;
        }
        if (key.equals("smooth")) {
            // Setup is needed because start applies the texture filtering.
            state = State.Setup;
        }
        else if (key.equals("fps")) {
            // Only the frame pacing changes, so no rebuild is needed.
            this.fps = Integer.valueOf(prefs.getString("fps", "30"));
            this.lastFrameTime = System.currentTimeMillis();
            this.frameDelay = 1000 / this.fps;
        }
        else if (key.equals("color")) {
            // The theme colour is held by CrystalModelBuilder and is used by the background model
            // and the particle colour when the scene is rebuilt.
            CrystalModelBuilder.setThemeColor(prefs.getString("color", "1"));
            state = State.Setup;
        }
        else if (key.equals("bgcolor")) {
            bgColorIndex = Integer.valueOf(prefs.getString("bgcolor", "1"));
            state = State.Setup;
        }
        else if (key.equals("bgparallax")) {
            // render reads the parallax fields every frame, so they apply without a rebuild.
            bgParallax = prefs.getBoolean("bgparallax", true);
        }
        else if (key.equals("bgparallaxsize")) {
            bgParallaxSize = Float.valueOf(prefs.getString("bgparallaxsize", "1"));
        }
        else if (key.equals("light") || key.equals("lightcolor")) {
            lightEnabled = prefs.getBoolean("light", true);
            lightColorIndex = Integer.valueOf(prefs.getString("lightcolor", "3"));
            // light is null until initScene first runs. initScene then builds it with the current
            // lightColorIndex.
            // Locked against render(), which turns the same direction on the render thread.
            synchronized (this) {
                if (light != null) {
                    this.light.set(CrystalModelBuilder.colorForIndex(lightColorIndex),0f,0.6f,-0.6f);
                }
            }
        }
        else if (key.equals("particle")) {
            // Only drawing is switched; render keeps moving and fading the particles.
            particlesEnabled = prefs.getBoolean("particle", true);
        }
        else if (key.equals("quantity")) {
            particleCount = Integer.valueOf(prefs.getString("quantity", "12"));
            // The array size is fixed when the scene is built, so the count needs a rebuild.
            state = State.Setup;
        }
        else if (key.equals("size")) {
            particleSize = Float.valueOf(prefs.getString("size", "1"));
            // Sizes are chosen only when particles are created.
            state = State.Setup;
        }
        else if (key.equals("speed")) {
            // Applied by render each frame as a factor on the movement time.
            particleSpeed = Float.valueOf(prefs.getString("speed", "1"));
        }
        else if (key.equals("touch")) {
            touchEnabled = prefs.getBoolean("touch", true);
        }

    }

    /**
     * This runs on every frame while in Setup. If the package hash does not match, state stays
     * Setup, the scene is never built and render() draws nothing.
     */
    public void start () {
        // Filtering is applied on every Setup frame, even when the build below is skipped.
        particleSprite.setFiltering(prefs.getBoolean("smooth", true));

        int packageHash = service.getPackageName().hashCode();
        // build the scene only under the expected package name
        if (packageHash == 742277015) {
            // Running is set before the build, so a setting that asks for Setup meanwhile still
            // rebuilds on the next frame.
            state = State.Running;
            initScene();
            started = true;
        }
    }

    private void checkScreenChange () {
        // The old values are kept so they can be compared after ScreenInfo is refreshed.
        int oldWidth = ScreenInfo.getWidth();
        int oldHeight = ScreenInfo.getHeight();
        boolean oldLandscape = ScreenInfo.landscape;

        ScreenInfo.reloadSize(800,480);

        Display display = ((WindowManager) service.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        ScreenInfo.loadRotation(display.getOrientation());
        ScreenInfo.loadOrientation( service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE );

        // Any change in orientation, width or height asks render for a full rebuild.
        if (ScreenInfo.landscape != oldLandscape || ScreenInfo.getWidth() != oldWidth || ScreenInfo.getHeight() != oldHeight) {
            state = State.Setup;
        }
    }

    /**
     * This rebuilds the camera, environment, background and particles, and disposes the old
     * background. modelBatch, orthoCamera and batch are created once and reused across rebuilds.
     * The particle array is replaced at the current particleCount.
     */
    private void initScene () {
        String correctPackage = "https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.crystal3d".substring(46);
        if (!service.getPackageName().equals(correctPackage)) {
            return;
        }

        // The vector that touchDown reuses for unprojecting.
        touchPoint = new Vector3();

        //base setup
        ScreenInfo.reloadSize(800,480);
        // 67 degree field of view, with the viewport taken from ScreenInfo.
        camera = new PerspectiveCamera(67, ScreenInfo.getWidth(), ScreenInfo.getHeight());
        // The camera starts 500 units along +Z, facing the origin. render then eases it toward the
        // targets.
        camera.position.set(0,0,500);
        camera.lookAt(0,0,0);
        // The view turns around Z by the display rotation. On a device whose natural orientation
        // is not portrait, it turns 90 degrees more, so rotation 0 gives 90.
        if (Gdx.input.getNativeOrientation() == Input.Orientation.Portrait) {
            camera.rotate(Vector3.Z, Gdx.input.getRotation());
        }
        else {
            camera.rotate(Vector3.Z, Gdx.input.getRotation() + 90);
        }
        // A far plane of 1000 keeps the background in range for camera distances of about 300 to
        // 520.
        camera.near = 0.1f;
        camera.far = 1000f;
        camera.update();

        environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.8f, 0.8f, 0.8f, 1f));
        // The light points along (0, 0.6, -0.6) in the chosen colour. render turns this direction
        // every frame.
        environment.add( light = new DirectionalLight().set(CrystalModelBuilder.colorForIndex(lightColorIndex),0f,0.6f,-0.6f) );

        if (backgroundModel != null) {
            // On the first build the model is still null, so there is nothing to dispose.
            backgroundModel.dispose();
        }
        backgroundModel = CrystalModelBuilder.modelForType(bgColorIndex);
        backgroundRenderable = new ModelInstance(backgroundModel);
        if (modelBatch == null) {
            modelBatch = new ModelBatch();
        }

        ScreenInfo.reloadSize(800,480);
        if (orthoCamera == null) {
            orthoCamera = new OrthographicCamera(ScreenInfo.getWidth(), ScreenInfo.getHeight());
        }
        // The viewport is refreshed on each rebuild, and centring the camera puts (0,0) at the
        // bottom-left. At 800x480 the camera sits at (400,240).
        orthoCamera.viewportWidth = ScreenInfo.getWidth();
        orthoCamera.viewportHeight = ScreenInfo.getHeight();
        orthoCamera.position.set(ScreenInfo.getWidth()/2,ScreenInfo.getHeight()/2, 0);
        orthoCamera.update();

        //2d sprites
        if (batch == null) {
            batch = new SpriteBatch();
        }

        // The sprite batch draws in the ortho camera's pixel-like space.
        batch.setProjectionMatrix(orthoCamera.combined);

        Random random = new Random();

        // The old particles are discarded. A count of 0 gives an empty array, so frames draw no
        // particles.
        particles = new CrystalParticle[particleCount];
        for (int i = 0; i < particles.length; i++) {
            // Base size is 16 to 32, scaled by the size setting: 1.5 gives 24 to 48.
            float size = (random.nextFloat() * 16) + 16;
            size *= particleSize;
            float x = random.nextFloat() * ScreenInfo.getWidth();
            // The same middle-half band that reset uses for respawns.
            float y = random.nextFloat() * ((ScreenInfo.getHeight()/4.0f)*2) + ScreenInfo.getHeight()/4.0f;
            particles[i] = new CrystalParticle(x,y,size,size);
            particles[i].startTween(0.0f, random.nextFloat() * 0.6f + 0.2f, random.nextFloat() * 1.6f + 0.4f, true);

            particles[i].baseVelocity.set(((random.nextFloat() * 70f) + 10f), ((random.nextFloat() * 15f) + 5f));
            particles[i].acceleration.set(random.nextFloat() * 1f, random.nextFloat() * 1f);

            particles[i].spinSpeed = random.nextInt(2) == 1 ? 12 : -12;

            // This start value lasts only until the first updateFade, which sets alpha from the
            // tween.
            particles[i].alpha = (random.nextFloat() * 0.6f) + 0.4f;

            particles[i].setColor(CrystalModelBuilder.themeColor);
        }
    }

    @Override
    public void render () {
        if (state == State.Setup) {
            // On success start sets Running in the same call, so this frame already draws.
            this.start();
        }
        if (state == State.Running) {
            this.delta = Gdx.graphics.getDeltaTime();

            // Target table: with the device upright in its natural orientation, tilt is scaled by
            // -10 and depth is about 500–520; turned sideways, tilt is scaled by 6 and depth is
            // 300. Rotations other than 0, 90, 180 or 270 leave the last target in place. Example:
            // portrait at rotation 0 with accelerometer X = 2 gives target x = -20.
            if (Gdx.input.getNativeOrientation() == Input.Orientation.Portrait) {
                switch (Gdx.input.getRotation()) {
                    case 0:
                        cameraTarget.x = Gdx.input.getAccelerometerX() * -10f;
                        cameraTarget.y = Gdx.input.getAccelerometerY() * -10f;
                        cameraTarget.z = 520;
                        break;
                    case 90:
                        cameraTarget.x = Gdx.input.getAccelerometerX() * 6f;
                        cameraTarget.y = Gdx.input.getAccelerometerY() * 6f;
                        cameraTarget.z = 300;
                        break;
                    case 180:
                        cameraTarget.x = Gdx.input.getAccelerometerX() * -10f;
                        cameraTarget.y = Gdx.input.getAccelerometerY() * -10f;
                        cameraTarget.z = 520;
                        break;
                    case 270:
                        cameraTarget.x = Gdx.input.getAccelerometerX() * 6f;
                        cameraTarget.y = Gdx.input.getAccelerometerY() * 6f;
                        cameraTarget.z = 300;
                        break;
                }
            }
            else {
                switch (Gdx.input.getRotation()) {
                    case 0:
                        cameraTarget.x = Gdx.input.getAccelerometerX() * 6f;
                        cameraTarget.y = Gdx.input.getAccelerometerY() * 6f;
                        cameraTarget.z = 300;
                        break;
                    case 90:
                        cameraTarget.x = Gdx.input.getAccelerometerX() * -10f;
                        cameraTarget.y = Gdx.input.getAccelerometerY() * -10f;
                        cameraTarget.z = 500;
                        break;
                    case 180:
                        cameraTarget.x = Gdx.input.getAccelerometerX() * 6f;
                        cameraTarget.y = Gdx.input.getAccelerometerY() * 6f;
                        cameraTarget.z = 300;
                        break;
                    case 270:
                        cameraTarget.x = Gdx.input.getAccelerometerX() * -10f;
                        cameraTarget.y = Gdx.input.getAccelerometerY() * -10f;
                        cameraTarget.z = 500;
                        break;
                }
            }

            if (!bgParallax) {
                // With parallax off the camera eases back to centre, but depth still follows the
                // table.
                cameraTarget.x = 0;
                cameraTarget.y = 0;
            }
            else {
                // Parallax size 2 turns a target of -20 into -40.
                cameraTarget.x *= bgParallaxSize;
                cameraTarget.y *= bgParallaxSize;
            }

            // From x = 0 toward -20, the camera moves -6.6 and then about -4.4 on the next frame.
            cameraOffsetX = (cameraTarget.x - camera.position.x) * parallaxLerp;
            cameraOffsetY = (cameraTarget.y - camera.position.y) * parallaxLerp;
            // The more the target is tilted, the closer the camera comes. Target (-20, 10, 520)
            // gives a depth target of 520 - (20 + 9) = 491.
            cameraOffsetZ = (cameraTarget.z - (Math.abs(cameraTarget.x) + Math.abs(cameraTarget.y) * 0.9f) - camera.position.z) * parallaxLerp;
            camera.translate(cameraOffsetX, cameraOffsetY, cameraOffsetZ);
            // After the move, the camera is aimed back at the origin so the background stays
            // centred.
            camera.lookAt(0,0,0);
            camera.update();

            Gdx.gl.glClearColor(0,0,0,1);
            // color and depth buffer bits
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            //shift light
            synchronized (this) {
                // The light turns at 30, 45 and 30 degrees per second around X, Y and Z.
                this.light.direction.rotate(Vector3.X, this.delta * 30);
                this.light.direction.rotate(Vector3.Y, this.delta * 45);
                this.light.direction.rotate(Vector3.Z,  this.delta * 30);
            }

            modelBatch.begin(camera);
            if (lightEnabled) {
                modelBatch.render(backgroundRenderable, environment);
            }
            else {
                // Without the environment the background is drawn unlit.
                modelBatch.render(backgroundRenderable);
            }
            modelBatch.end();

            batch.enableBlending();

            //particle sprites
            batch.begin();
            // additive blending: src alpha, one
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

            for (int i = 0; i < particles.length; i++) {
                // Movement uses the speed-scaled time but the fade uses the raw time, so the speed
                // setting does not change fade timing.
                particles[i].update(delta * particleSpeed);
                particles[i].updateFade(delta);
                // Hidden particles still move and fade, so they reappear in place when shown
                // again.
                if (particlesEnabled) particles[i].draw(batch, particleSprite.textureRegion);
            }
            // back to src alpha, one minus src alpha
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            batch.end();
            try {
                // The frame rate is capped by sleeping out the rest of the frame: with a 33 ms
                // delay and a 10 ms frame, the sleep is 23 ms. The clock restarts after the sleep.
                this.elapsedTime = System.currentTimeMillis() - this.lastFrameTime;
                if (this.elapsedTime < this.frameDelay) {
                    Thread.sleep(this.frameDelay - this.elapsedTime);
                    this.lastFrameTime = System.currentTimeMillis();
                }
                else {
                    this.lastFrameTime = System.currentTimeMillis();
                }
            } catch (Throwable e) {
                // The Throwable catch also takes InterruptedException from the sleep; the error is
                // only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean touchDown (int x, int y, int pointer, int button) {
        // Touches are ignored until the scene is built, because particles, orthoCamera and
        // touchPoint exist only after initScene.
        if (state == State.Running) {
            if (touchEnabled && particlesEnabled) {
                // Turns the screen position, with y counted downward, into the sprite space that
                // particle positions use.
                orthoCamera.unproject(touchPoint.set(x, y, 0));
                for (int i = 0; i < particles.length; i++) {
                    // Every particle within reach gets a push; steerTo's return value is not used
                    // here.
                    particles[i].steerTo(touchPoint.x, touchPoint.y);
                }
            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public boolean touchDragged (int x, int y, int pointer) {
        if (state == State.Running) {

        }
        return false;
    }

    @Override
    public boolean touchUp (int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public void offsetChange (float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        if (state == State.Running) {

        }
    }

    @Override
    public void previewStateChange (boolean isPreview) {
    }

    @Override
    public void resize (int width, int height) {
        // A change in size or orientation sets Setup, so the next render rebuilds the scene.
        this.checkScreenChange();
    }

    @Override
    public void pause () {
    }

    @Override
    public void resume () {
    }

    @Override
    public void dispose () {
    }

    @Override
    public boolean keyDown (int keycode) {
        return false;
    }

    @Override
    public boolean keyUp (int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped (char character) {
        return false;
    }

    @Override
    public boolean mouseMoved (int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled (float amountX, float amountY) {
        return false;
    }

    enum State {
        Setup,
        Running
    }
}
