package com.gardavex.oxplayer.ox.widget.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin play-progress line at the bottom of a page, on a 0–1000 scale. While buffering
 * (startIndeterminate, until the next setProgress) a line grows from the middle and fades, again
 * and again.
 */
public class LoadProgressBar extends View {

    private static final int PULSE_MS = 800;

    private final Paint paint = new Paint();
    private int progress;
    private boolean indeterminate;

    public LoadProgressBar(Context context) {
        super(context);
    }

    public LoadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        indeterminate = false;
        invalidate();
    }

    public void startIndeterminate() {
        indeterminate = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        paint.setColor(Color.WHITE);
        if (indeterminate) {
            float phase = SystemClock.uptimeMillis() % PULSE_MS / (float) PULSE_MS;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawRect(width / 2f * (1 - phase), 0, width / 2f * (1 + phase), getHeight(), paint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawRect(0, 0, width * progress / 1000f, getHeight(), paint);
        }
    }
}
