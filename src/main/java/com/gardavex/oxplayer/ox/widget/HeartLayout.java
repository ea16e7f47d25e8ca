package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HeartLayout extends FrameLayout {

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLikeListener(OnLikeListener listener) {
    }

    public void setDoubleClick(boolean doubleClick) {
    }

    public void setLongClick(boolean longClick) {
    }

    public interface OnLikeListener {
        void onDobuleClick();

        void onClick();

        void onLongClick();
    }
}
