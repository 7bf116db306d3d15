/*
 * Keeps a list of circle birth times and draws each as a ring that grows from the centre while its
 * alpha falls to zero, dropping it once its age reaches duration. A Runnable that posts itself
 * again adds a birth time every SPEED ms while running. onDraw asks for another redraw about every
 * 16 ms as long as any circle remains, so circles still finish growing after the chain has
 * stopped. The list has no locking; the posted Runnable and onDraw both run on the view's thread.
 */
package com.obvotix.jiaxin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that grow from the centre to the edge of the view and fade out, a new one every
 * SPEED ms while running: the "searching" animation of the Bluetooth scan.
 */
public class WaveView extends View {

    private static final long SPEED = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is the uptimeMillis at which a circle was born; its age divided by duration gives
     * its progress.
     */
    private final List<Long> circles = new ArrayList<>();
    /**
     * duration is read at every draw, so changing it also changes the progress of circles already
     * on screen.
     */
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreateTime;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                newCircle();
                postDelayed(this, SPEED);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How long one circle takes from the centre to the edge, in ms. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            // The first circle is made at once rather than after SPEED.
            createCircle.run();
        }
    }

    /** Stops at once: the circles on screen go away too. */
    public void stopImmediately() {
        running = false;
        removeCallbacks(createCircle);
        circles.clear();
        invalidate();
    }

    private void newCircle() {
        long now = SystemClock.uptimeMillis();
        // A new circle is skipped if it comes less than SPEED / 2 = 500 ms after the last one.
        // lastCreateTime survives stopImmediately, so a stop and start within 500 ms don't make
        // two circles.
        if (now - lastCreateTime >= SPEED / 2) {
            circles.add(now);
            lastCreateTime = now;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        // Each circle overwrites the paint's alpha, so the caller's alpha is saved here and
        // restored after the loop.
        int baseAlpha = paint.getAlpha();
        Iterator<Long> iterator = circles.iterator();
        while (iterator.hasNext()) {
            // With duration 2000, a circle 500 ms old has fraction 0.25. A linear interpolator
            // then gives a radius of 0.25 of maxRadius and an alpha of (int)(255 * 0.75) = 191.
            float fraction = (now - iterator.next()) / (float) duration;
            if (fraction >= 1f) {
                // Iterator.remove is needed to drop finished circles while walking the list.
                iterator.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            paint.setAlpha((int) (255 * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * value, paint);
        }
        paint.setAlpha(baseAlpha);
        if (!circles.isEmpty()) {
            // Redraws continue about every 16 ms while circles remain; an empty list ends the
            // redraw loop.
            postInvalidateDelayed(16);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopImmediately();
        super.onDetachedFromWindow();
    }
}
