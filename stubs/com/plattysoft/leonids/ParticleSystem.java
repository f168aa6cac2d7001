/* Stand-in for Leonids (com.plattysoft.leonids): emits ImageView particles of one drawable into the
 * activity's content view; each flies off at a random angle and speed, is pulled by the acceleration,
 * scaled by the modifiers, fades out at the end of its life and is removed. */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final List<ScaleModifier> modifiers = new ArrayList<>();
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float acceleration, accelerationAngle;
    private long fadeOut;
    private float minScale = 1, maxScale = 1, minSpeed, maxSpeed;
    private int alive;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    /** 加速度 (px/ms²) 与方向 (度) */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleSystem addModifier(ScaleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    public ParticleSystem setFadeOut(long milisecondsBeforeEnd) {
        fadeOut = milisecondsBeforeEnd;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** 速度 (px/ms) */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        minSpeed = speedMin;
        maxSpeed = speedMax;
        return this;
    }

    /** 在屏幕坐标 (x, y) 处每秒发出 particlesPerSecond 个粒子, 直到页面结束 */
    public void emit(final int emitterX, final int emitterY, int particlesPerSecond) {
        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        final long interval = 1000 / particlesPerSecond;
        // Emission stops only once the activity is finishing; the library also has stopEmitting
        // and cancel, which this stub lacks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (alive < maxParticles) {
                    int[] loc = new int[2];
                    parent.getLocationOnScreen(loc);
                    launch(parent, emitterX - loc[0], emitterY - loc[1]);
                }
                handler.postDelayed(this, interval);
            }
        });
    }

    private void launch(final ViewGroup parent, final float x, final float y) {
        // Each particle here is its own ImageView added to the content view; the library draws all
        // particles on the canvas of one view instead.
        final ImageView particle = new ImageView(activity);
        particle.setImageResource(drawableRes);
        parent.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        alive++;
        double angle = random.nextDouble() * 2 * Math.PI;
        float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        final float vx = (float) (speed * Math.cos(angle));
        final float vy = (float) (speed * Math.sin(angle));
        final float ax = (float) (acceleration * Math.cos(Math.toRadians(accelerationAngle)));
        final float ay = (float) (acceleration * Math.sin(Math.toRadians(accelerationAngle)));
        final float baseScale = minScale + random.nextFloat() * (maxScale - minScale);
        ValueAnimator life = ValueAnimator.ofFloat(0, timeToLive);
        life.setDuration(timeToLive);
        life.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                long t = a.getCurrentPlayTime();
                particle.setX(x - particle.getWidth() / 2f + vx * t + ax * t * t / 2);
                particle.setY(y - particle.getHeight() / 2f + vy * t + ay * t * t / 2);
                float scale = baseScale;
                for (ScaleModifier m : modifiers) {
                    scale = m.scaleAt(t);
                }
                particle.setScaleX(scale);
                particle.setScaleY(scale);
                long left = timeToLive - t;
                particle.setAlpha(left < fadeOut ? (float) left / fadeOut : 1f);
            }
        });
        life.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                parent.removeView(particle);
                alive--;
            }
        });
        life.start();
    }
}
