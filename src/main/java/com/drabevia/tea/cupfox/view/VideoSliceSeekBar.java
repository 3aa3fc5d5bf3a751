/*
 * Draws a track with two round thumbs over the range 0 to maxValue and lets a finger move the
 * thumb nearer to where it pressed. Touch values are clamped so left stays at least minDiff below
 * right and inside the range, while the setters store values as given. Every change, from touch or
 * a setter, redraws and reports both values to the listener.
 */
package com.drabevia.tea.cupfox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drabevia.tea.cupfox.R;

/** 两端滑块的区间选择条：拖动左右滑块选择 [left, right]，变化时回调。 */
public class VideoSliceSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp in pixels; used as the thumb radius and as the inset at each end of the track, so
     * thumbs at 0 and maxValue stay inside the view.
     */
    private final float radius;
    private int maxValue = 100, leftProgress, rightProgress = 100, minDiff;
    private boolean draggingLeft;
    private SeekBarChangeListener listener;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLeftProgress(int progress) {
        leftProgress = progress;
        changed();
    }

    public void setRightProgress(int progress) {
        rightProgress = progress;
        changed();
    }

    public void setProgressMinDiff(int minDiff) {
        this.minDiff = minDiff;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    /**
     * Maps a value to an x pixel; Math.max(1, maxValue) keeps a zero maximum from dividing by
     * zero. Example: width 220 px, radius 10, maxValue 100 and value 50 give 10 + 200 * 50 / 100 =
     * 110.
     */
    private float toX(int value) {
        return radius + (getWidth() - 2 * radius) * value / Math.max(1, maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Inverse of toX, rounded; a finger past either end gives a value below 0 or above
        // maxValue, which the clamps below bound. With the numbers above, x = 110 gives 50.
        int value = Math.round((x - radius) / Math.max(1, getWidth() - 2 * radius) * maxValue);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break follows: the press picks the nearer thumb, with ties going to left, and
                // falls into ACTION_MOVE so that thumb jumps to the finger at once.
                draggingLeft = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress));
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    // Example: right 60, minDiff 10 and a finger at 80 give left 50. When right -
                    // minDiff is below 0, the outer max wins and left becomes 0.
                    leftProgress = Math.max(0, Math.min(value, rightProgress - minDiff));
                } else {
                    rightProgress = Math.min(maxValue, Math.max(value, leftProgress + minDiff));
                }
                changed();
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = toX(leftProgress), right = toX(rightProgress);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(left, y, radius, paint);
        canvas.drawCircle(right, y, radius, paint);
    }

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int left, int right);
    }
}
