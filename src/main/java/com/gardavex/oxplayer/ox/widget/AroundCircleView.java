/*
 * Fills a ring as a countdown. A Runnable posted on the view adds one percent per tick, every
 * seconds*10 ms, so an empty ring fills in setTime seconds. setProgress is the only place progress
 * changes: it redraws and, at 100 or more, stops the ticks and reports completion. onDraw paints a
 * faint full track, then a yellow arc of progress percent.
 */
package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.gardavex.oxplayer.ox.util.UZUtility;

/**
 * The red-packet timer: an image inside a ring that fills clockwise from the top. start() fills
 * it in setTime seconds from where it is, stop() halts it, setProgress (0–100) sets it; a full
 * ring stops and calls OnCompleteListener.onComplete().
 */
public class AroundCircleView extends SmartImageView {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int ringWidth;
    private int seconds = 10;
    private int progress;
    private boolean running;
    private OnCompleteListener listener;

    /** One percent of the ring per tick. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setProgress(progress + 1);
            if (running) {
                // The tick re-posts only while running, so a setProgress that reached 100 in this
                // tick ends the chain. The default of 10 seconds means 100 ms per tick.
                postDelayed(this, seconds * 10L);
            }
        }
    };

    public AroundCircleView(Context context) {
        super(context);
        init();
    }

    public AroundCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringWidth = UZUtility.dipToPix(getContext(), 3);
        // Padding of twice the ring width keeps the image clear of the ring, which is drawn at the
        // view's edge.
        int inset = ringWidth * 2;
        setPadding(inset, inset, inset, inset);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
    }

    /** An http URL or an asset name. */
    public void setAroundImage(String pic) {
        setImageUrl(pic);
    }

    public void setTime(int seconds) {
        this.seconds = seconds;
    }

    public void start() {
        if (!running) {
            // The guard keeps a second start from posting a second tick chain, which would double
            // the speed.
            running = true;
            postDelayed(tick, seconds * 10L);
        }
    }

    public void stop() {
        running = false;
        // Removing the pending tick makes stop take effect at once, instead of after one more
        // percent.
        removeCallbacks(tick);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        // Values above 100 also complete, and onDraw caps the arc at a full circle. Reaching 100
        // again later reports again.
        if (progress >= 100) {
            stop();
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringWidth / 2f;
        // Inset by half the stroke so the whole ring lies inside the view.
        ring.set(half, half, getWidth() - half, getHeight() - half);
        ringPaint.setColor(0x66FFFFFF);
        canvas.drawOval(ring, ringPaint);
        ringPaint.setColor(Color.YELLOW);
        // -90° is twelve o'clock and the sweep goes clockwise: progress 25 sweeps 90°.
        canvas.drawArc(ring, -90, 360 * Math.min(progress, 100) / 100f, false, ringPaint);
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
