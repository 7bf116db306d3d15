/*
 * Draws two concentric green rings and, while running, a translucent 45-degree pie slice whose
 * start angle moves forward each frame. A Runnable that posts itself again drives the turn: start
 * posts it once, each run steps the angle and redraws, and stop or detaching ends the chain. The
 * running flag is shared by the Runnable and onDraw, so the beam shows only between start and
 * stop.
 */
package com.obvotix.jiaxin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar: two rings and a beam that turns once every 2 s while running.
 */
public class RadarView extends View {

    private static final int FRAME_MS = 30;
    /**
     * 360 * 30 / 2000 = 5.4 degrees a frame, so 2000 / 30 ≈ 66.7 frames make a full turn.
     */
    private static final float DEGREES_PER_FRAME = 360f * FRAME_MS / 2000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // The modulo keeps angle in [0, 360).
                angle = (angle + DEGREES_PER_FRAME) % 360;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(Color.GREEN);
        beamPaint.setStyle(Paint.Style.FILL);
        beamPaint.setColor(Color.argb(96, 0, 200, 0));
    }

    public void start() {
        // The guard keeps a second start from posting a second chain, which would double the
        // speed.
        if (!running) {
            running = true;
            post(turn);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(turn);
        // Redraws so the beam disappears at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the outer ring inside the view: a 200x100 view gives
        // radius 48 around (100, 50).
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawCircle(cx, cy, radius / 2, ringPaint);
        if (running) {
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle, 45, true, beamPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
