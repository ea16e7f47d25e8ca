package com.gardavex.oxplayer.ox.widget.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoadProgressBar extends View {

    public LoadProgressBar(Context context) {
        super(context);
    }

    public LoadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
    }

    public void startIndeterminate() {
    }
}
