/*
 * Draws the round image from CircleImageView, then a stroked circle over it as the border. While
 * playing, the whole view runs an endless scale pulse. Border width and colour live in one Paint,
 * and each setter invalidates so the next onDraw uses them.
 */
package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The author's avatar: a round image with a border, pulsing while the author is live.
 */
public class AnimationImageView extends CircleImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private boolean playing;

    public AnimationImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** In px. */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /** The last URL given to setImageUrl, "" before any. */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setEnablePlay(boolean enablePlay) {
        // Repeating the current value does nothing, so a running pulse is not restarted from its
        // beginning.
        if (enablePlay == playing) {
            return;
        }
        playing = enablePlay;
        if (enablePlay) {
            // Shrinks to 88% about the centre in 600 ms, then REVERSE grows it back, so one full
            // pulse takes 1.2 s.
            ScaleAnimation pulse = new ScaleAnimation(1f, 0.88f, 1f, 0.88f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(600);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            startAnimation(pulse);
        } else {
            clearAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            // The stroke is centred on the path, so subtracting its width keeps it inside the
            // view: a 100 px view with a 4 px border gets radius 48, and the outer edge lands at
            // 50.
            float radius = (Math.min(getWidth(), getHeight()) - borderWidth) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
        }
    }
}
