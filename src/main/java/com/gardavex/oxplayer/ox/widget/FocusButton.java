package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FocusButton extends FrameLayout {

    public FocusButton(Context context) {
        super(context);
    }

    public FocusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(Bitmap pic) {
    }

    public void setLiked(boolean liked) {
    }

    public void setOnLikeListener(OnLikeListener listener) {
    }

    public interface OnLikeListener {
        void liked();

        void unLiked();
    }
}
