package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends SmartImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
