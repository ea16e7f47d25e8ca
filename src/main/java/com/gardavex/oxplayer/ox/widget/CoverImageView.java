package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The cover of a page and the player's background: an image (from setImageUrl or
 * setMyBackgroundImage) over a plain colour.
 */
public class CoverImageView extends SmartImageView {

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyBackgroundImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** A "#…" colour string, as Color.parseColor reads it. */
    public void setMyBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }
}
