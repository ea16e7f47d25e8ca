package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class CoverImageView extends SmartImageView {

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyBackgroundImage(Bitmap bitmap) {
    }

    public void setMyBackgroundColor(String color) {
    }
}
