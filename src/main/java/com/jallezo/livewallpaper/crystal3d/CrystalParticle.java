/*
 * Moves a sprite particle by a fixed base velocity plus a push that decays each frame, and fades
 * its alpha along a linear tween that can run back and forth. When the particle leaves the screen,
 * update calls reset, which places it at a random point in the middle half of the screen height
 * and gives it a new velocity and fade. steerTo sets the push from a nearby point. draw passes the
 * stored color, the current alpha and the rotation to a SpriteBatch.
 */
package com.jallezo.livewallpaper.crystal3d;

import android.graphics.Color;

import com.jallezo.common.GameObject;
import com.jallezo.common.ScreenInfo;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class CrystalParticle extends GameObject {
    /**
     * Spawn point given to the constructor; reset does not move it.
     */
    public final Vector2 origin;

    public float spinSpeed = 0;
    public float rotation = 0;
    boolean looping = false;

    float red = 1;
    float green = 1;
    float blue = 1;
    float alpha = 1;

    float startAlpha = 1;
    float endAlpha = 1;
    float alphaDelta = 0;
    float duration = 0;
    float elapsed = 0;
    float progress = 0;

    Vector2 velocity = new Vector2();
    float dx,dy,distSq;
    double angle;

    public CrystalParticle(float x, float y, float width, float height){
        super(x,y,width,height);
        origin = new Vector2(x, y);
    }

    public void update (float delta) {
        // The push in velocity adds to the steady base drift, and both are scaled by the frame
        // time in seconds.
        position.add((baseVelocity.x + velocity.x) * delta, (baseVelocity.y + velocity.y) * delta);
        // The push shrinks per call rather than per second: after 10 frames about 0.43 of it is
        // left (0.92^10).
        velocity.scl(0.92f);
        recycleIfOffscreen();
    }

    public void updateFade(float delta) {
        this.elapsed += delta;
        // With duration 0 the first branch is taken at once and alpha jumps to endAlpha.
        this.progress = this.elapsed / this.duration;
        if (this.elapsed >= this.duration) {
            this.alpha = this.endAlpha;
            if (this.looping) {
                // Looping swaps start and end, so alpha rises and then falls again. With a 0 to
                // 0.5 tween over 1 s, alpha goes 0 to 0.5 and then back to 0. Any time past the
                // end is dropped because elapsed restarts at 0.
                this.setTween(this.endAlpha, this.startAlpha, this.duration);
            }
        }
        else {
            // Linear step: start 0, end 0.6 and progress 0.25 give alpha 0.15.
            this.alpha = this.startAlpha + (this.alphaDelta * this.progress);
        }
    }

    /**
     * setTween leaves looping alone, so the restart in updateFade keeps the looping flag.
     */
    public void startTween(float startAlpha, float endAlpha, float duration, boolean looping) {
        this.setTween(startAlpha,endAlpha,duration);
        this.looping = looping;
    }

    public void setTween(float startAlpha, float endAlpha, float duration) {
        alpha = startAlpha;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.alphaDelta = endAlpha - startAlpha;
        this.elapsed = 0;
        this.duration = duration;
    }

    public void draw(SpriteBatch batch, TextureRegion region) {
        batch.setColor(red, green, blue, alpha);
        // Rotation is around the sprite centre, in degrees.
        batch.draw(region, position.x, position.y, this.width/2, this.height/2, this.width, this.height, 1, 1, rotation);
    }

    public void recycleIfOffscreen () {
        if (position.y > ScreenInfo.getHeight() + 50) {
            reset();
        }
        else if (position.x > ScreenInfo.getWidth() + 50) {
            reset();
        }
        // A particle is respawned once it is 50 past the top or right edge. At the bottom and
        // left, the margin also includes twice bounds.height.
        if (position.y < -bounds.height * 2 - 50) {
            reset();
        }
        else if (position.x < -bounds.height * 2 - 50) {
            reset();
        }
    }

    public boolean steerTo (float x, float y) {
        boolean inside = false;
        dx = x - position.x;
        dy = y - position.y;
        distSq = dx * dx + dy * dy;
        // The reach is a radius of about 190 units, the square root of 36000.
        if (distSq < 36000) {
            angle = Math.atan2(dy, dx);
            // The push points from the touch point toward the particle at about twice the
            // distance. A particle 100 left of the point gets dx 100 and angle 0, so velocity.x =
            // (1 - 100) * 2 = -198.
            velocity.x = (float) (position.x + Math.cos(angle) - x) * 2;
            velocity.y = (float) (position.y + Math.sin(angle) - y) * 2;
            inside = true;
        }
        return inside;
    }

    public void setColor (int color) {
        // Pure black would add nothing under the engine's additive blending, so a very dark grey
        // is used in its place.
        if (color == Color.BLACK) {
            color = 0xff111111;
        }
        // The channels are scaled from 0..255 to 0..1. The colour's alpha is ignored because alpha
        // comes from the tween.
        red = Color.red(color)/255f;
        green = Color.green(color)/255f;
        blue = Color.blue(color)/255f;
    }

    public void reset () {
        Random random = new Random();
        rotation = 0;
        position.x = random.nextFloat() * ScreenInfo.getWidth();
        // y falls in [H/4, 3H/4). With a height of 480 that is 120 to 360.
        position.y = random.nextFloat() * ((ScreenInfo.getHeight()/4.0f)*2) + ScreenInfo.getHeight()/4.0f;

        // x speed is 10 to 80 and y speed is 5 to 20 per second, both positive, so particles drift
        // right and up and end up leaving at the top or right edge.
        baseVelocity.set(((random.nextFloat() * 70f) + 10f), ((random.nextFloat() * 15f) + 5f));
        acceleration.set(0.0f, 0.0f);

        velocity.set(0.0f, 0.0f);
        // A new looping fade runs from 0 up to 0.2–0.8 over 0.4–2.0 s.
        startTween(0.0f, random.nextFloat() * 0.6f + 0.2f, random.nextFloat() * 1.6f + 0.4f, true);
    }
}
