/*
 * Crops drawing to a circle. Each frame, onDraw rebuilds a circular path centred in the padded
 * area, clips the canvas to it, and lets the ImageView draw its centre-cropped image inside.
 */
package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

/**
 * An image cropped to the largest circle inside the padding.
 */
public class CircleImageView extends SmartImageView {

    private final Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        // Hardware canvases clip to a path only from API 18 on.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        circle.reset();
        // The radius is half the shorter side, so a 100×60 content area gets a 30 px circle
        // centred in it.
        circle.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the image, so a subclass drawing after super.onDraw,
        // such as a border, is not cropped.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
