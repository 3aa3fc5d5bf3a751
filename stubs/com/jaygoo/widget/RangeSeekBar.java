// Stand-in for jaygoo's RangeSeekBar (not served): a one-thumb slider over 0-100 in six steps
// (0, 16.67, 33.33, 50, 66.67, 83.33, 100); setProgress and touch move the thumb to the nearest step.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ignores its layout attributes: the 0–100 range and six snapping steps are fixed, where the
 * library reads them from attributes; it has one thumb and no range-change listener.
 */
public class RangeSeekBar extends View {
    private static final int STEPS = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final SeekBar leftSeekBar = new SeekBar();

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setProgress(float value) {
        leftSeekBar.progress = Math.round(Math.max(0, Math.min(100, value)) * STEPS / 100) * 100f / STEPS;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setProgress((event.getX() - radius) / Math.max(1, getWidth() - 2 * radius) * 100);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, w = getWidth() - 2 * radius;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(radius / 3);
        canvas.drawLine(radius, y, radius + w, y, paint);
        for (int i = 0; i <= STEPS; i++) {
            canvas.drawCircle(radius + w * i / STEPS, y, radius / 3, paint);
        }
        paint.setColor(Color.rgb(0x3f, 0x51, 0xb5));
        canvas.drawCircle(radius + w * leftSeekBar.progress / 100, y, radius, paint);
    }

    public static class SeekBar {
        float progress;

        public float getProgress() {
            return progress;
        }
    }
}
