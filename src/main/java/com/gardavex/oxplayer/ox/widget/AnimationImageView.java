package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AnimationImageView extends CircleImageView {

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderWidth(int borderWidth) {
    }

    public void setBorderColor(int borderColor) {
    }

    public String getImageUrl() {
        return "";
    }

    public void setEnablePlay(boolean enablePlay) {
    }
}
