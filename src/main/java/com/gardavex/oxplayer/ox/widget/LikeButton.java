package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LikeButton extends FrameLayout {

    public LikeButton(Context context) {
        super(context);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(Bitmap pic, Bitmap pic1) {
    }

    public void setIconSizePx(int px) {
    }

    public void setLiked(boolean liked) {
    }

    public boolean getIsLike() {
        return false;
    }

    public void setOnLikeListener(OnLikeListener listener) {
    }

    public interface OnLikeListener {
        void liked();

        void unLiked();
    }
}
