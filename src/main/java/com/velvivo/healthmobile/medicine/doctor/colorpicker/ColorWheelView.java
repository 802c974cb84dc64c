/*
 * Draws a hue ring around a center swatch and turns touches into a color choice. Dragging on the
 * ring blends the colors table at the finger's angle into the swatch. Pressing the swatch and
 * lifting inside it sends that color to the listener. onTouchEvent sets the flags and swatch color
 * that onDraw reads.
 */
package com.velvivo.healthmobile.medicine.doctor.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

class ColorWheelView extends View {

    /**
     * Red opens and closes the list, so the ring and interpolateColor wrap seamlessly at angle
     * zero.
     */
    private final int[] colors = new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
            0xFFFFFF00, 0xFFFF0000};
    private ColorSelectionListener listener;
    private Paint ringPaint;
    private Paint centerPaint;
    /**
     * True while a gesture that began on the swatch continues; selected tracks whether the finger
     * is inside the swatch now.
     */
    private boolean pressedInCenter;
    private boolean selected;

    ColorWheelView(final Context context, final ColorSelectionListener l, int color) {
        super(context);
        this.listener = l;
        final SweepGradient s = new SweepGradient(0, 0, colors, null);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(s);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(32);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(color);
        centerPaint.setStrokeWidth(5);
    }

    /**
     * Maps unit in [0, 1] onto the evenly spaced stops and blends the two neighbours channel by
     * channel; e.g. unit 0.25 gives x 1.5, i 1 and r 0.5, halfway from 0xFFFF00FF to 0xFF0000FF,
     * which is 0xFF8000FF.
     */
    private int interpolateColor(final int[] colors, final float unit) {
        if (unit <= 0)
            return colors[0];
        // Clamping keeps i + 1 inside the array at unit 1.
        if (unit >= 1)
            return colors[colors.length - 1];

        final float x = unit * (colors.length - 1);
        final int i = (int) x;
        final float r = x - i;

        final int c0 = colors[i];
        final int c1 = colors[i + 1];
        final int a = ave(Color.alpha(c0), Color.alpha(c1), r);
        final int rv = ave(Color.red(c0), Color.red(c1), r);
        final int g = ave(Color.green(c0), Color.green(c1), r);
        final int b = ave(Color.blue(c0), Color.blue(c1), r);

        return Color.argb(a, rv, g, b);
    }

    private int ave(final int s, final int d, final float p) {
        return s + Math.round(p * (d - s));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Radius 84 puts the 32-pixel stroke between 68 and 100 from the center, filling the
        // 200-pixel square without clipping.
        float r = 100.0f - ringPaint.getStrokeWidth() * 0.5f;
        canvas.translate(100f, 100f);
        canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
        canvas.drawCircle(0, 0, 32, centerPaint);
        if (pressedInCenter) {
            // The halo changes the paint's style and alpha, so the color is saved here and
            // restored below; otherwise the color sent on release would carry the halo's alpha.
            final int col = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);
            if (selected) {
                centerPaint.setAlpha(0xFF);
            } else {
                centerPaint.setAlpha(0x80);
            }
            canvas.drawCircle(0, 0, 32 + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(col);
        }
    }

    /**
     * Fixed at 200 by 200 whatever the parent allows, since drawing and hit tests assume the
     * center (100, 100).
     */
    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        setMeasuredDimension(200, 200);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        final float x = motionEvent.getX() - 100f;
        final float y = motionEvent.getY() - 100f;
        final boolean inCenter = Math.sqrt(x * x + y * y) <= 32;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedInCenter = inCenter;
                if (inCenter) {
                    selected = true;
                    invalidate();
                    break;
                }
                // a press on the ring picks a color like a move does
            case MotionEvent.ACTION_MOVE:
                if (pressedInCenter) {
                    if (selected != inCenter) {
                        selected = inCenter;
                        invalidate();
                    }
                } else {
                    float angle = (float) Math.atan2(y, x);
                    // need to turn angle [-PI ; PI] into unit [0, 1]
                    float unit = angle / 6.283185f;
                    // On screen y grows downward, so a touch straight below the center gives PI/2
                    // and unit 0.25; one straight above gives -0.25, raised to 0.75.
                    if (unit < 0) {
                        unit += 1;
                    }
                    centerPaint.setColor(interpolateColor(colors, unit));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedInCenter) {
                    if (inCenter) {
                        listener.onColorSelected(centerPaint.getColor());
                    }
                    pressedInCenter = false;
                    invalidate();
                }
                break;
        }
        return true;
    }
}
